package com.zalnelia.bluestack.rewarded

import com.zalnelia.bluestack.FullScreenAdListener

/**
 * Adds load and reward callbacks to the display, dismissal and click events that
 * FullScreenAdListener provides.
 */
interface RewardedAdListener : FullScreenAdListener {
    fun onAdLoaded()
    fun onAdFailedToLoad(exception: Exception)
    fun onEarnedReward(reward: Reward?)
}
