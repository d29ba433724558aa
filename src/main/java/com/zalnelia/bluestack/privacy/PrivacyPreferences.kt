/*
 * Keeps the user's opt-out and age-restriction flags in memory: load reads both from
 * MNGSharedPreferences, and each setter writes to the store first. The in-memory copy changes only
 * when that write succeeds.
 */
package com.zalnelia.bluestack.privacy

import android.content.Context

import com.soltebex.util.MNGSharedPreferences

class PrivacyPreferences {
    private var userOptOut = false
    private var ageRestricted = false

    /**
     * Both flags read false until this runs, so call it before relying on the getters.
     */
    fun load(context: Context) {
        val preferences = MNGSharedPreferences.newInstance(context)
        userOptOut = preferences.isUserOptOut
        ageRestricted = preferences.isAgeRestrictedUser
    }

    /**
     * If the store reports a failed write, the cached flag stays at its old value.
     */
    fun setAgeRestricted(restricted: Boolean, context: Context) {
        if (MNGSharedPreferences.newInstance(context).setIsAgeRestrictedUser(restricted)) {
            ageRestricted = restricted
        }
    }

    fun isAgeRestricted(): Boolean {
        return ageRestricted
    }

    fun setUserOptOut(optOut: Boolean, context: Context) {
        if (MNGSharedPreferences.newInstance(context).setIsUserOptOut(optOut)) {
            userOptOut = optOut
        }
    }

    fun isUserOptOut(): Boolean {
        return userOptOut
    }
}
