/*
 * Turns raw audio bytes into a hash, posts it to a remote service and passes any returned AcrData
 * to subscribed observers. processAcr hashes through AudioHash, stores the hash in the shared
 * requestParameters and posts with this object as the callback. onPostResult then either notifies
 * observers or logs the error string. setConfiguration fills the other fields of that same
 * parameters object, and every later post carries them.
 */
package tv.sync.remoteacr

import android.util.Log

import org.json.JSONObject

import tv.sync.remoteacr.asign.AcrData
import tv.sync.remoteacr.asign.AsignJNI
import tv.sync.remoteacr.asign.AudioHash
import tv.sync.remoteacr.service.RemoteAcrRequestParameters
import tv.sync.remoteacr.service.RemoteAcrService
import tv.sync.remoteacr.service.RemoteAcrServiceCallback
import tv.sync.remoteacr.service.RemoteAcrServiceImpl

class RemoteAcrImpl(sampleRate: Int, channel: Int, remoteAcrUrl: String): RemoteAcr, RemoteAcrServiceCallback, Cleanable {

    /**
     * A null resultData counts as failure whatever resultString holds; the string is only logged.
     */
    override fun onPostResult(resultString: String?, resultData: AcrData?) {
        if(resultData != null) {
            notifyOnAcrData(resultData)
        }
        else {
            Log.e(RemoteAcrImpl::class.java.name, "Error on post hash $resultString")
        }
    }

    override fun destroy() {
        observers.clear()
        service.destroy()
    }

    private val observers = mutableListOf<RemoteAcrObserver>()
    private val service: RemoteAcrService
    private val audioHash: AudioHash
    private val requestParameters: RemoteAcrRequestParameters
    /**
     * The native hasher is built from the constructor's sample rate and channel count, so every
     * hash assumes that audio format.
     */
    init {
        service = RemoteAcrServiceImpl(remoteAcrUrl)
        audioHash = AudioHash(AsignJNI(),sampleRate, channel)
        requestParameters = RemoteAcrRequestParameters()
    }

    override fun notifyOnAcrData(data: AcrData) {
        observers.forEach {
            it.onRemoteAcrData(data)
        }
    }

    /**
     * One parameters object is reused: each call overwrites its hash before posting.
     */
    override fun processAcr(data: ByteArray) {
        requestParameters.hash = audioHash.get(data)
        service.post(requestParameters, this)
    }

    /**
     * Only keys present in the JSON are copied; absent keys keep earlier values, so configuration
     * can arrive in parts.
     */
    override fun setConfiguration(configuration: JSONObject) {
        if(configuration.has(RemoteAcrRequestParameters.APP_ID_PARAM)) {
            requestParameters.appid = configuration.getString(RemoteAcrRequestParameters.APP_ID_PARAM)
        }

        if(configuration.has(RemoteAcrRequestParameters.SYNC_ID_PARAM)) {
            requestParameters.sid = configuration.getString(RemoteAcrRequestParameters.SYNC_ID_PARAM)
        }
        if(configuration.has(RemoteAcrRequestParameters.ADVERTISING_ID_PARAM)) {
            requestParameters.did = configuration.getString(RemoteAcrRequestParameters.ADVERTISING_ID_PARAM)
        }
        if(configuration.has(RemoteAcrRequestParameters.SDK_PARAM)) {
            requestParameters.sdk = configuration.getString(RemoteAcrRequestParameters.SDK_PARAM)
        }
        if(configuration.has(RemoteAcrRequestParameters.PLATFORM_PARAM)) {
            requestParameters.platform = configuration.getString(RemoteAcrRequestParameters.PLATFORM_PARAM)
        }
        if(configuration.has(RemoteAcrRequestParameters.CONSENT_STRING)) {
            requestParameters.iabconsentstring = configuration.getString(RemoteAcrRequestParameters.CONSENT_STRING)
        }
    }

    /**
     * Duplicate subscriptions are ignored, so an observer is notified at most once per result.
     */
    override fun subscribe(observer: RemoteAcrObserver) {
        if(!observers.contains(observer)) {
            observers.add(observer)
        }
    }

    override fun unsubscribe(observer: RemoteAcrObserver) {
        if(observers.contains(observer)) {
            observers.remove(observer)
        }
    }
}
