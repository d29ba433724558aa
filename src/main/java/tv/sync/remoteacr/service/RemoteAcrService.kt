/*
 * Contract for posting one request and getting its outcome through a callback.
 */
package tv.sync.remoteacr.service

import tv.sync.remoteacr.Cleanable

/** Sends an audio hash to the remote recognition server. */
interface RemoteAcrService : Cleanable {
    fun post(parameters: RemoteAcrRequestParameters, callback: RemoteAcrServiceCallback)
}
