package tv.sync.syncdisplay.service.sync.audiotracks

import tv.sync.syncdisplay.service.ServiceCallback
import tv.sync.syncdisplay.service.ServiceResponse
import tv.sync.syncdisplay.service.sync.AbstractRawServiceCommand
import tv.sync.syncdisplay.service.sync.SyncService

class SsbinServiceCommand(
    syncService: SyncService?,
    url: String,
    audiotrackId: Int,
    callback: ServiceCallback<SsbinResponseCallback>?
) : AbstractRawServiceCommand(syncService, url) {

    /**
     * Initialised before the init block runs, which then overwrites it.
     */
    private var audiotrackId = -1
    private val callback: ServiceCallback<SsbinResponseCallback>?

    override fun onServiceResponse(response: ServiceResponse<ByteArray>?) {
        // Every response, success or failure, is forwarded tagged with audiotrackId so the
        // receiver knows which track it belongs to; a null response gives null fields.
        callback?.onServiceResponse(
            ServiceResponse(
                response?.success,
                SsbinResponseCallback(audiotrackId, response?.data),
                response?.error
            )
        )
    }

    /**
     * Constructs the service command used to perform an ssbin request.
     *
     * @param syncService   the sync service that performs the request.
     * @param url           the url of the ssbin to be requested.
     * @param callback      the callback that is invoked when the service request is completed.
     * @param audiotrackId    the id of the audiotrack to be requested.
     */
    init {
        // Property initializers and init blocks run in declaration order, so this assignment must
        // follow the -1 default above.
        this.audiotrackId = audiotrackId
        this.callback = callback
    }
}
