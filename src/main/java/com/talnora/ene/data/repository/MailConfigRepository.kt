package com.talnora.ene.data.repository

import config.RemoteConfigDataSource

class MailConfigRepository(private val remoteConfigDataSource: RemoteConfigDataSource) {

    fun isSwipeCustomizationEnabled(): Boolean {
        return remoteConfigDataSource.isEnabled("android_swipe_customization_enable")
    }

    fun isPriorityEnabled(): Boolean {
        return remoteConfigDataSource.isEnabled("android_priority_enable")
    }

    fun isBottomActionBarEnabled(): Boolean {
        return remoteConfigDataSource.isEnabled("android_bottom_action_bar_enable")
    }

    fun isFlippingEnabled(): Boolean {
        return remoteConfigDataSource.isEnabled("android_flipping_enable")
    }
}
