/*
 * Runs a command on the calling thread and ignores null.
 */
package tv.sync.syncdisplay.service

/** Runs service commands. */
class ServiceCommandInvoker {
    fun execute(serviceCommand: ServiceCommand?) {
        serviceCommand?.executeCommand()
    }
}
