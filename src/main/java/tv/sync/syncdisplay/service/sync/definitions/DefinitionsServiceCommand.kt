/*
 * Fetches definitions from a URL through SyncService and relays the result tagged with a campaign
 * id. executeCommand passes this object as the callback, so onServiceResponse later wraps the
 * Definitions payload in a DefinitionsResponseCallback and forwards success and error unchanged to
 * the caller's callback.
 */
package tv.sync.syncdisplay.service.sync.definitions

import tv.sync.syncdisplay.service.ServiceCallback
import tv.sync.syncdisplay.service.ServiceCommand
import tv.sync.syncdisplay.service.ServiceResponse
import tv.sync.syncdisplay.service.sync.SyncService

internal class DefinitionsServiceCommand(
        private val syncService: SyncService?,
        private val campaignId: Int,
        private val definitionsUrl: String,
        private val callback: ServiceCallback<DefinitionsResponseCallback>?) : ServiceCommand, ServiceCallback<Definitions> {

    override fun executeCommand() {
        // With a null service no request is made and no callback fires.
        syncService?.getDefinitions(definitionsUrl, this)
    }

    override fun onServiceResponse(serviceResponse: ServiceResponse<Definitions>?) {
        if (callback != null) {

            val responseCallback = DefinitionsResponseCallback(campaignId, serviceResponse?.getData())
            val callbackResponse = ServiceResponse<DefinitionsResponseCallback>(serviceResponse?.getSuccess(), responseCallback, serviceResponse?.getError())
            callback.onServiceResponse(callbackResponse)
        }
    }

}
