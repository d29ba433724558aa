/*
 * Builds a white scrolling view with one text block, made at construction from the package name,
 * its version name and the build's manufacturer, model, release and API level. The text is not
 * refreshed afterwards.
 */
package com.soltebex.views

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.widget.ScrollView
import android.widget.TextView

/** What the ad SDK runs in: the app, its version and the device. */
class DebugInfoView(context: Context) : ScrollView(context) {
    init {
        setBackgroundColor(Color.WHITE)
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        addView(TextView(context).apply {
            text = "Application: ${context.packageName} $version\n" +
                    "Device: ${Build.MANUFACTURER} ${Build.MODEL}\n" +
                    "Android: ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"
        })
    }
}
