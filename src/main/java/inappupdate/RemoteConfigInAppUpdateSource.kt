/*
 * Reads the three in-app update settings from remote config by fixed key, narrowing the two Long
 * values to Int with toInt, which keeps only the low 32 bits.
 */
package inappupdate

import contract.InAppUpdateConfigRepository
import app.config.RemoteConfigDataSource

class RemoteConfigInAppUpdateSource(private val remoteConfigDataSource: RemoteConfigDataSource) : InAppUpdateConfigRepository {

    override suspend fun isUpdateEnabled(): Boolean {
        return remoteConfigDataSource.getBoolean("android_in_app_update_enable")
    }

    override suspend fun getMinUpdatePriority(): Int {
        return remoteConfigDataSource.getLong("android_in_app_update_min_priority").toInt()
    }

    override suspend fun getDaysBeforeAsking(): Int {
        return remoteConfigDataSource.getLong("android_in_app_update_days_before_asking").toInt()
    }
}
