/*
 * Reads feature switches from remote configuration. Each method looks up one fixed boolean key on
 * every call, so its result follows whatever value the data source currently holds.
 */
package com.talnora.ene.data.repository

import app.config.RemoteConfigDataSource

class MailConfigRepository(private val remoteConfigDataSource: RemoteConfigDataSource) {

    fun isSwipeCustomizationEnabled(): Boolean {
        return remoteConfigDataSource.getBoolean("android_swipe_customization_enable")
    }

    fun isPriorityEnabled(): Boolean {
        return remoteConfigDataSource.getBoolean("android_priority_enable")
    }

    fun isBottomActionBarEnabled(): Boolean {
        return remoteConfigDataSource.getBoolean("android_bottom_action_bar_enable")
    }

    fun isFlippingEnabled(): Boolean {
        return remoteConfigDataSource.getBoolean("android_flipping_enable")
    }
}
