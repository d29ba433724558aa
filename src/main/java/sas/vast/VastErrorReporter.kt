package sas.vast

import C4.VastErrorCode
import r4.RemoteLogUtils
import r4.RemoteLogger
import net.ixrino.PixelManager
import net.ixrino.PixelManagerFactory
import w4.SdkUtils

/**
 * Report errors in the VAST loading to the server and as log entries.
 * @param vastErrorRemoteLogger The remote logger for errors.
 */
class VastErrorReporter(
    private val vastErrorRemoteLogger: RemoteLogger,
    private val pixelManager: PixelManager = PixelManagerFactory.create(null)
) : AdEventTracker {

    /**
     * Error pixels are sent only for a non-empty URL list, but the remote log entry with the VAST
     * XML is written in every case.
     */
    override fun reportError(vastError: VastErrorCode, list: List<String>?, vastXml: String) {
        list?.let {
            if (it.isNotEmpty()) {
                SdkUtils.sendErrorPixels(it, vastError.vastErrorCode, pixelManager)
            }
        }
        RemoteLogUtils.logVastError(vastErrorRemoteLogger, vastError, null, vastXml)
    }
}
