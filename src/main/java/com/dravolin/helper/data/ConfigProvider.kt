/*
 * Builds a Config from the app id in the SDK preferences. It returns null when there is no
 * application context, no stored id, or an empty id.
 */
package com.dravolin.helper.data

import android.content.Context

/** The SDK's configuration: the app id given to DravoLin.configure. */
data class Config(val appId: String)

object ConfigProvider {
    /** Null until an app id is configured. */
    fun getConfig(context: Context): Config? =
        PreferenceSharedHelper.getInstance(context)?.appId?.takeIf { it.isNotEmpty() }?.let { Config(it) }
}
