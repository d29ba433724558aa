/*
 * Holds two process-wide executors, created when the object is first used. Tasks on one executor
 * never wait for tasks on the other.
 */
package tv.sync.syncdisplay.service

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The threads of the sync SDK: one runs the service commands, one the resource requests and their answers, in order. */
object ServiceExecutors {
    private val serviceCommand: ExecutorService = Executors.newSingleThreadExecutor()

    val syncResources: ExecutorService = Executors.newSingleThreadExecutor()

    fun getServiceCommand(): ExecutorService = serviceCommand
}
