/*
 * Mutable holder for one remote ACR post: an integer hash array and optional string identifiers,
 * plus companion constants naming each parameter key.
 */
package tv.sync.remoteacr.service

class RemoteAcrRequestParameters {
    /**
     * Starts as an empty array rather than null.
     */
    var hash: IntArray = intArrayOf()
    var appid: String? = null
    var sid: String? = null
    var did: String? = null
    var sdk: String? = null
    var platform: String? = null
    var iabconsentstring: String? = null

    companion object {
        val APP_ID_PARAM = "appid"
        val SYNC_ID_PARAM = "sid"
        val ADVERTISING_ID_PARAM = "did"
        val SDK_PARAM = "sdk"
        val PLATFORM_PARAM = "platform"
        val CONSENT_STRING = "iabconsentstring"
    }
}
