/*
 * Receives the outcome of one post: the recognized data or an error message.
 */
package tv.sync.remoteacr.service

import tv.sync.remoteacr.asign.AcrData

interface RemoteAcrServiceCallback {
    /** [resultData] when the server recognized the audio, else the error's message in [resultString]. */
    fun onPostResult(resultString: String?, resultData: AcrData?)
}
