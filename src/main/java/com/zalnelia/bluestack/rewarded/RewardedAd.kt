/*
 * Wraps a SolteBexFactory for one rewarded placement and turns its video callbacks into
 * RewardedAdListener events, tracking progress in adState. The state moves from NONE to LOADING on
 * load, then to LOADED when the factory reports a load. It returns to NONE on close or error. show
 * only reaches the factory while LOADED, and destroy releases the factory and clears the listener.
 */
package com.zalnelia.bluestack.rewarded

import android.app.Activity

import com.zalnelia.bluestack.AdState
import com.zalnelia.bluestack.AdsFactoryProvider
import com.zalnelia.bluestack.RequestOptions
import com.soltebex.SolteBexFactory
import com.soltebex.listener.MAdvertiseRewardedVideoListener
import com.soltebex.models.MAdvertiseVideoReward
import com.soltebex.util.d_2

class RewardedAd(activity: Activity, placementId: String) {

    @get:JvmName("getSolteBexFactory")
    var solteBexFactory: SolteBexFactory? = null
        private set
    /**
     * Publicly writable, and read by isReady, load and the error callback to choose between load
     * and display failures.
     */
    var adState: AdState
    private var rewardedAdListener: RewardedAdListener? = null

    /**
     * Reads from the factory, so it returns an empty string once destroy has cleared it or if
     * creation gave null.
     */
    val placementId: String
        get() = solteBexFactory?.getPlacementId() ?: ""

    val isReady: Boolean
        get() = adState == AdState.LOADED

    init {
        adState = AdState.NONE

        // If creation returns null, no callbacks are attached and load and show never reach a
        // factory.
        solteBexFactory = AdsFactoryProvider.create(activity)
        solteBexFactory?.let { factory ->
            factory.setPlacementId(placementId)
            factory.setRewardedVideoListener(object : MAdvertiseRewardedVideoListener {
                override fun onRewardedVideoLoaded() {
                    adState = AdState.LOADED
                    rewardedAdListener?.onAdLoaded()
                }

                override fun onRewardedVideoError(adException: Exception) {
                    // An error after a successful load is reported as a display failure, and any
                    // other error as a load failure; both reset the state to NONE.
                    if (adState == AdState.LOADED) {
                        adState = AdState.NONE
                        rewardedAdListener?.onAdFailedToDisplay(adException)
                    } else {
                        adState = AdState.NONE
                        rewardedAdListener?.onAdFailedToLoad(adException)
                    }
                }

                override fun onRewardedVideoAppeared() {
                    rewardedAdListener?.onAdDisplayed()
                }

                override fun onRewardedVideoClosed() {
                    // Closing resets to NONE, so isReady is false and load must run again before
                    // the next show.
                    adState = AdState.NONE
                    rewardedAdListener?.onAdDismissed()
                }

                override fun onRewardedVideoClicked() {
                    rewardedAdListener?.onAdClicked()
                }

                // A missing reward is still forwarded, as a null Reward.
                override fun onUserRewardEarned(reward: MAdvertiseVideoReward?) {
                    reward?.let { r ->
                        rewardedAdListener?.onEarnedReward(Reward(r.amount, r.type))
                    } ?: rewardedAdListener?.onEarnedReward(null)
                }
            })
        }
    }

    fun getRewardedAdListener(): RewardedAdListener? {
        return rewardedAdListener
    }

    fun setRewardedAdListener(rewardedAdListener: RewardedAdListener) {
        this.rewardedAdListener = rewardedAdListener
    }

    fun load(requestOptions: RequestOptions? = null) {
        // Calls made while a load is in flight are ignored, so a second load does not start a
        // parallel request.
        if (adState != AdState.LOADING) {
            adState = AdState.LOADING
            solteBexFactory?.loadRewardedVideo(requestOptions?.toMNGPreference())
        }
    }

    fun show() {
        if (isReady) {
            solteBexFactory?.showRewardedVideo()
        } else {
            // Not being LOADED is reported through the listener rather than thrown.
            rewardedAdListener?.onAdFailedToDisplay(Exception("Ad is not ready"))
        }
    }

    fun destroy() {
        d_2.e().g()
        // After this, placementId returns an empty string, and a show call neither reaches a
        // factory nor notifies a listener.
        solteBexFactory?.releaseMemory()
        solteBexFactory = null
        rewardedAdListener = null
        adState = AdState.NONE
    }
}
