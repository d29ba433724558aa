/*
 * Both checks read the default shared preferences and return true unless the framework's applies
 * flag is set to one. When it is set, they require a non-empty consent string and the first
 * purpose flag at 1, for example "10110"; checkIab also requires the first special-feature flag at
 * 1.
 */
package com.dravolin.helper.consent

import android.content.Context
import androidx.preference.PreferenceManager

/**
 * Reads the consent that the app's consent tool stored under the IAB keys of the default shared
 * preferences. Where GDPR does not apply, no consent is needed.
 */
object ConsentChecker {

    /**
     * IAB TCF v2: a consent string with purpose 1 (store and access information on a device) and
     * special feature 1 (precise geolocation) opted in.
     */
    fun checkIab(context: Context): Boolean {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // The TCF v2 flag is stored as an int, so a missing key reads as 0 and counts as GDPR not
        // applying.
        if (preferences.getInt("IABTCF_gdprApplies", 0) != 1) return true
        return !preferences.getString("IABTCF_TCString", null).isNullOrEmpty()
                && preferences.getString("IABTCF_PurposeConsents", null)?.startsWith("1") == true
                && preferences.getString("IABTCF_SpecialFeaturesOptIns", null)?.startsWith("1") == true
    }

    /** The keys of the IAB consent framework v1 that the ad SDK's consent tool writes: purpose 1 consented. */
    fun checkMadvertise(context: Context): Boolean {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // The v1 flag is a string compared with "1", so a missing key or "0" returns true.
        if (preferences.getString("IABConsent_SubjectToGDPR", null) != "1") return true
        return !preferences.getString("IABConsent_ConsentString", null).isNullOrEmpty()
                && preferences.getString("IABConsent_ParsedPurposeConsents", null)?.startsWith("1") == true
    }
}
