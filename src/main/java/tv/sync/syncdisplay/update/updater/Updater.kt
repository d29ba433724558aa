/*
 * Contract for an updater. Register receivers and listeners before update, because commands and
 * events go only to those present when they are sent.
 */
package tv.sync.syncdisplay.update.updater

import tv.sync.syncdisplay.service.ServiceCommandReceiver
import tv.sync.syncdisplay.update.UpdateListener

/** Fetches the sync data: hands its requests to the command observers and its steps to the listeners. */
interface Updater {
    fun addServiceCommandObserver(receiver: ServiceCommandReceiver)

    fun subscribe(listener: UpdateListener)

    fun update()
}
