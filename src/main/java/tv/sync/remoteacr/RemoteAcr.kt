/*
 * Contract of remote recognition: raw audio enters through processAcr, and results reach every
 * subscribed observer.
 */
package tv.sync.remoteacr

import org.json.JSONObject
import tv.sync.remoteacr.asign.AcrData

/** Recognizes audio remotely: audio goes in, what the server recognized goes to the observers. */
interface RemoteAcr : Cleanable {
    fun processAcr(data: ByteArray)

    /**
     * Hands one recognized result to each subscribed observer.
     */
    fun notifyOnAcrData(data: AcrData)

    fun setConfiguration(configuration: JSONObject)

    fun subscribe(observer: RemoteAcrObserver)

    fun unsubscribe(observer: RemoteAcrObserver)
}
