/*
 * Wraps a FirebaseRemoteConfig as a RemoteConfigDataSource: fetchAndActivate applies timeout and
 * interval settings and defaults, then requests a fetch, and the getters read values by key from
 * that instance.
 */
package app.remoteconfig2

import app.config.RemoteConfigDefaults
import app.config.RemoteConfigDataSource
import logging.Logger
import app.remoteconfig.buildRemoteConfigSettings
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class RemoteConfigManager(private val remoteConfig: FirebaseRemoteConfig) : RemoteConfigDataSource {
    /**
     * Both are one minute, so applySettings passes 60 whole seconds to the builder.
     */
    private val fetchTimeout: Duration = 1.toDuration(DurationUnit.MINUTES)
    private val minimumFetchInterval: Duration = 1.toDuration(DurationUnit.MINUTES)

    private fun FirebaseRemoteConfigSettings.Builder.applySettings() {
        setFetchTimeoutInSeconds(fetchTimeout.inWholeSeconds)
        setMinimumFetchIntervalInSeconds(minimumFetchInterval.inWholeSeconds)
    }

    override fun fetchAndActivate() {
        try {
            val configSettings = buildRemoteConfigSettings {
                applySettings()
            }

            // These calls start Firebase tasks without awaiting them, so the success log means the
            // requests were issued, not that new values are active.
            remoteConfig.setConfigSettingsAsync(configSettings)
            remoteConfig.setDefaultsAsync(RemoteConfigDefaults.instance.defaults())
            remoteConfig.fetchAndActivate()
            Logger.tree.log("Firebase was fetched and activated")
        } catch (ex: Exception) {
            Logger.tree.error("Failed to fetch and activate Firebase")
            Logger.tree.error(ex.localizedMessage.orEmpty())
        }
    }

    override fun getLong(key: String): Long {
        return remoteConfig.getLong(key)
    }

    override fun getString(key: String): String {
        return remoteConfig.getString(key)
    }

    override fun getBoolean(key: String): Boolean {
        return remoteConfig.getBoolean(key)
    }
}
