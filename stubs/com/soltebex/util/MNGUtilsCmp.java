// Stand-in for the ad SDK core (an ad service that is not rebuilt here): it loads no ad from any
// network, pays nothing and tracks nothing. Only the members that the bundled ad code calls.
package com.soltebex.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/** Reads the consent that a consent tool stored under the IAB TCF keys of the default preferences. */
public final class MNGUtilsCmp {
    private MNGUtilsCmp() {
    }

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isGDPRApplies(Context context) {
        return preferences(context).getInt("IABTCF_gdprApplies", 0) == 1;
    }

    public static String getConsentStringTCF(Context context) {
        return preferences(context).getString("IABTCF_TCString", null);
    }

    /** Consent comes from the TCF string alone once a consent tool has stored one. */
    public static boolean getDecodeConsentStringTCFOnly(Context context) {
        return getConsentStringTCF(context) != null;
    }

    public static String getIABTCFPurposeConsents(Context context) {
        return preferences(context).getString("IABTCF_PurposeConsents", null);
    }
}
