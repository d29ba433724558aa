/*
 * Amount and type handed to RewardedAdListener.onEarnedReward.
 */
package com.zalnelia.bluestack.rewarded

data class Reward(
    val amount: Double,
    val type: String
)
