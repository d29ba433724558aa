package tv.sync.syncdisplay.service

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The threads of the sync SDK: one runs the service commands, a small pool the resource requests. */
object ServiceExecutors {
    private val serviceCommand: ExecutorService = Executors.newSingleThreadExecutor()

    val syncResources: ExecutorService = Executors.newFixedThreadPool(2)

    fun getServiceCommand(): ExecutorService = serviceCommand
}
