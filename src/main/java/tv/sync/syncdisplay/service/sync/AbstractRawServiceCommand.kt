/*
 * Base for commands that fetch a URL as raw bytes: executeCommand hands this object to the service
 * as its callback, and subclasses handle the result in onServiceResponse.
 */
package tv.sync.syncdisplay.service.sync

import tv.sync.syncdisplay.service.ServiceCallback
import tv.sync.syncdisplay.service.ServiceCommand
import tv.sync.syncdisplay.service.ServiceResponse

abstract class AbstractRawServiceCommand(
        private var service: SyncService?,
        private var url: String
) : ServiceCommand, ServiceCallback<ByteArray> {

    override fun executeCommand() {
        // Does nothing when service is null.
        service?.getRawResource(url, this)
    }

    abstract override fun onServiceResponse(serviceResponse: ServiceResponse<ByteArray>?)

}
