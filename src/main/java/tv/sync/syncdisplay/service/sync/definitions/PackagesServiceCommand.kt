/*
 * Downloads raw package bytes from a URL through AbstractRawServiceCommand and hands them to the
 * caller tagged with a campaign id. When the response arrives, onServiceResponse wraps the byte
 * payload in a PackageResponseCallback and forwards success and error unchanged.
 */
package tv.sync.syncdisplay.service.sync.definitions

import tv.sync.syncdisplay.service.ServiceCallback
import tv.sync.syncdisplay.service.ServiceResponse
import tv.sync.syncdisplay.service.sync.AbstractRawServiceCommand
import tv.sync.syncdisplay.service.sync.SyncService

internal class PackagesServiceCommand(
        syncService: SyncService?,
        private val campaignId: Int,
        url: String,
        private val callback: ServiceCallback<PackageResponseCallback>?) : AbstractRawServiceCommand(syncService, url) {

    override fun onServiceResponse(serviceResponse: ServiceResponse<ByteArray>?) {
        // Without a callback the response is discarded.
        if (callback != null) {
            val responseCallback = PackageResponseCallback(campaignId, serviceResponse?.getData())
            val callbackResponse = ServiceResponse<PackageResponseCallback>(serviceResponse?.getSuccess(), responseCallback, serviceResponse?.getError())
            callback.onServiceResponse(callbackResponse)
        }
    }

}
