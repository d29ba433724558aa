/*
 * Hands out the device advertising id only when tracking is allowed, and an empty string
 * otherwise. Where GDPR applies, the stored TCF consent string and purpose consents decide;
 * elsewhere the SDK's privacy preferences decide.
 */
package com.zalnelia.bluestack.util

import android.content.Context

import com.zalnelia.bluestack.BlueStackSdk

import com.soltebex.util.MNGUtils
import com.soltebex.util.MNGUtilsCmp

class AdvertisingIdProvider {
    // Cached id; an empty string means it has not been fetched yet
    private var advertisingId = ""

    private val isPrivacyCompliant: Boolean
        get() {
            val privacyPreferences = BlueStackSdk.getPrivacyPreferences()
            return !privacyPreferences.isUserOptOut() && !privacyPreferences.isAgeRestricted()
        }

    /**
     * For example, under GDPR with purpose consents "0111", the first character is not "1", so
     * this returns false.
     */
    private fun isTrackingAllowed(context: Context): Boolean {
        return if (MNGUtilsCmp.isGDPRApplies(context)) {
            hasPurposeOneConsent(context)
        } else {
            isPrivacyCompliant
        }
    }

    /**
     * Requires a TCF consent string, purpose consents starting with "1", and no age restriction.
     */
    private fun hasPurposeOneConsent(context: Context): Boolean {
        val tcfConsent = MNGUtilsCmp.getConsentStringTCF(context)
        if (tcfConsent != null) {
            val consents = MNGUtilsCmp.getIABTCFPurposeConsents(context)
            if (consents != null &&
                consents.startsWith("1") &&
                !BlueStackSdk.getPrivacyPreferences().isAgeRestricted()
            ) {
                return true
            }
        }
        return false
    }

    fun getAdvertisingId(context: Context): String {
        // The check runs on every call, so a cached id is withheld while tracking is disallowed
        // and comes back once it is allowed again.
        if (isTrackingAllowed(context)) {
            // An empty result from MNGUtils leaves the sentinel in place, so the next allowed call
            // fetches again.
            if (advertisingId == "") {
                advertisingId = MNGUtils.getAdvertisingId(context)
            }
            return advertisingId
        } else {
            return ""
        }
    }
}
