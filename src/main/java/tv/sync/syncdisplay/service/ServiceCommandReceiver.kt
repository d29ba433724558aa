/*
 * Callback through which an updater hands out each command to run.
 */
package tv.sync.syncdisplay.service

/** Gets the service commands that an updater wants run. */
interface ServiceCommandReceiver {
    fun onReceiveServiceCommand(serviceCommand: ServiceCommand?)
}
