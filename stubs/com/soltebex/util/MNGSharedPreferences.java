// Stand-in for the ad SDK core (an ad service that is not rebuilt here): it loads no ad from any
// network, pays nothing and tracks nothing. Only the members that the bundled ad code calls.
package com.soltebex.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's own privacy flags, kept in its preferences file. */
public class MNGSharedPreferences {
    private static final String FILE = "mng_sdk_preferences";
    private static final String USER_OPT_OUT = "user_opt_out";
    private static final String AGE_RESTRICTED_USER = "age_restricted_user";

    private final SharedPreferences preferences;

    private MNGSharedPreferences(Context context) {
        preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static MNGSharedPreferences newInstance(Context context) {
        return new MNGSharedPreferences(context);
    }

    public boolean isUserOptOut() {
        return preferences.getBoolean(USER_OPT_OUT, false);
    }

    public boolean isAgeRestrictedUser() {
        return preferences.getBoolean(AGE_RESTRICTED_USER, false);
    }

    public boolean setIsUserOptOut(boolean optOut) {
        return preferences.edit().putBoolean(USER_OPT_OUT, optOut).commit();
    }

    public boolean setIsAgeRestrictedUser(boolean restricted) {
        return preferences.edit().putBoolean(AGE_RESTRICTED_USER, restricted).commit();
    }
}
