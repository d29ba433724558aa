package tv.sync.syncdisplay.service.sync.audiotracks

import tv.sync.syncdisplay.service.ServiceCallback
import tv.sync.syncdisplay.service.ServiceCommand
import tv.sync.syncdisplay.service.sync.SyncService

class AudiotracksServiceCommand
/**
 * Constructs the service command used to retrieve audiotrack information.
 *
 * @param syncService     the sync service that performs the request.
 * @param callback        the callback that is invoked when the service is finished.
 */
    (private val syncService: SyncService?, private val callback: ServiceCallback<Audiotracks>?) :
    ServiceCommand {

    /**
     * Executes this audiotracks command
     */
    override fun executeCommand() {
        // With a null service nothing runs and the callback is never invoked.
        syncService?.getAudiotracks(callback)
    }
}
