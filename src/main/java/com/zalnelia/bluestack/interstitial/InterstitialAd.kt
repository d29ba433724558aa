/*
 * Loads and shows one interstitial for a placement through a SolteBex factory, tracking progress
 * in adState and forwarding factory callbacks to an InterstitialAdListener. Each load builds a
 * fresh factory from the weakly held activity; factory callbacks move the state to LOADED, CLOSED
 * or back to NONE. show is accepted only from LOADED, so a shown ad must be loaded again first.
 */
package com.zalnelia.bluestack.interstitial

import android.app.Activity
import com.zalnelia.bluestack.AdState
import com.zalnelia.bluestack.AdsFactoryProvider
import com.zalnelia.bluestack.RequestOptions
import com.zalnelia.bluestack.error.AlreadyShownInterstitialError
import com.soltebex.SolteBexFactory
import com.soltebex.listener.MNGInterstitialListener

class InterstitialAd(
    activity: Activity,
    private val placementId: String
) {
    private var interstitialAdListener: InterstitialAdListener? = null
    private var solteBexFactory: SolteBexFactory? = null
    /**
     * Held weakly so the ad does not keep the activity alive; load reports a failure if it has
     * been collected.
     */
    private val activityWeakRef = AdsFactoryProvider.weakActivity(activity)
    var adState: AdState = AdState.NONE
        internal set

    /**
     * Called on every load, so each load gets a new factory whose listeners are bound to this
     * instance.
     */
    private fun initialize(activity: Activity) {
        solteBexFactory = AdsFactoryProvider.create(activity)
        solteBexFactory?.let { factory ->
            factory.placementId = placementId
            factory.setInterstitialListener(object : MNGInterstitialListener {
                override fun interstitialDidFail(adsException: Exception) {
                    // show sets DISPLAYING just before displayInterstitial, so a failure in that
                    // state is reported as a display failure rather than a load failure.
                    if (adState == AdState.DISPLAYING) {
                        adState = AdState.NONE
                        interstitialAdListener?.onAdFailedToDisplay(adsException)
                    } else {
                        adState = AdState.NONE
                        interstitialAdListener?.onAdFailedToLoad(adsException)
                    }
                }

                override fun interstitialDidLoad() {
                    adState = AdState.LOADED
                    interstitialAdListener?.onAdLoaded()
                }

                override fun interstitialDidShown() {
                    interstitialAdListener?.onAdDisplayed()
                }

                override fun interstitialDisappear() {
                    adState = AdState.CLOSED
                    interstitialAdListener?.onAdDismissed()
                }
            })

            factory.setClickListener {
                interstitialAdListener?.onAdClicked()
            }
        }
    }

    /**
     * Releases the factory and listener and resets the state, but also clears the activity
     * reference, so a later load reports a null activity.
     */
    fun destroy() {
        solteBexFactory?.releaseMemory()
        solteBexFactory = null
        interstitialAdListener = null
        adState = AdState.NONE
        activityWeakRef.clear()
    }

    internal fun getInterstitialAdListener(): InterstitialAdListener? {
        return interstitialAdListener
    }

    internal fun getSolteBexFactory(): SolteBexFactory? {
        return solteBexFactory
    }

    internal fun setSolteBexFactory(solteBexFactory: SolteBexFactory) {
        this.solteBexFactory = solteBexFactory
    }

    fun getPlacementId(): String {
        // Read from the factory, so this is an empty string before the first load or after
        // destroy.
        return solteBexFactory?.placementId ?: ""
    }

    fun isReady() : Boolean {
        return adState == AdState.LOADED
    }

    fun load(requestOptions: RequestOptions? = null) {
        // A repeat load on a ready ad only re-fires onAdLoaded, and one during loading is ignored.
        if (adState == AdState.LOADED) {
            interstitialAdListener?.onAdLoaded()
            return
        } else if (adState == AdState.LOADING) {
            return
        }
        adState = AdState.LOADING

        // Releases any previous factory before initialize replaces it.
        solteBexFactory?.releaseMemory()

        val activity = activityWeakRef.get()
        if (activity == null) {
            interstitialAdListener?.onAdFailedToLoad(Exception("activity reference is null"))
        } else {
            initialize(activity)
            if (requestOptions != null) {
                val isMediated = false
                solteBexFactory?.loadInterstitial(requestOptions.toMNGPreference(), isMediated)
            } else {
                val isMediated = false
                solteBexFactory?.loadInterstitial(isMediated)
            }
        }
    }

    fun setInterstitialAdListener(interstitialAdListener: InterstitialAdListener) {
        this.interstitialAdListener = interstitialAdListener
    }

    fun show() {
        // Showing twice, or after dismissal, is rejected with AlreadyShownInterstitialError.
        if (adState == AdState.DISPLAYING || adState == AdState.CLOSED) {
            interstitialAdListener?.onAdFailedToDisplay(AlreadyShownInterstitialError())
            return
        }
        if (isReady()) {
            adState = AdState.DISPLAYING
            solteBexFactory?.displayInterstitial()
        } else {
            interstitialAdListener?.onAdFailedToDisplay(Exception("Ad is not ready"))
        }
    }
}
