// Stand-in for the ad SDK's factory provider (part of the ad SDK core, an ad service that is not
// rebuilt here): it hands out core stand-in factories and says whether requests are restricted by
// the user's privacy choices. Only the called members.
package com.zalnelia.bluestack

import android.app.Activity
import android.content.Context
import com.soltebex.SolteBexFactory
import java.lang.ref.WeakReference

class AdsFactoryProvider {

    /** Requests of a user who opted out or is age-restricted carry no personal data. */
    val isRestricted: Boolean
        get() = BlueStackSdk.getPrivacyPreferences().let { it.isUserOptOut() || it.isAgeRestricted() }

    fun attach(context: Context) {
        BlueStackSdk.getPrivacyPreferences().load(context.applicationContext)
    }

    companion object {
        @JvmStatic
        fun create(context: Context): SolteBexFactory = SolteBexFactory(context)

        @JvmStatic
        fun weakActivity(activity: Activity): WeakReference<Activity> = WeakReference(activity)
    }
}
