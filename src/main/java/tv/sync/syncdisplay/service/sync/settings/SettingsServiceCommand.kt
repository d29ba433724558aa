/*
 * Wraps one request: when executed, it asks the SyncService for settings and hands over the
 * callback.
 */
package tv.sync.syncdisplay.service.sync.settings

import tv.sync.syncdisplay.service.ServiceCallback
import tv.sync.syncdisplay.service.ServiceCommand
import tv.sync.syncdisplay.service.sync.SyncService

class SettingsServiceCommand (private var service: SyncService?,
                              private var callback: ServiceCallback<Settings>?) : ServiceCommand {

    /**
     * @see ServiceCommand.executeCommand
     */
    override fun executeCommand() {
        // Does nothing if service is null; a null callback is still passed on as is.
        service?.getSettings(callback)

    }
}
