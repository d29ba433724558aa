/*
 * Implements AppVersionRepository from two remote-setting string keys, so the minimum version and
 * the update link can change without a release. Whatever getString returns for an unset key
 * reaches CheckAppVersionUseCase unchanged.
 */
package versioncheck

import app.config.RemoteConfigDataSource
import repository.AppVersionRepository

/**
 * The oldest usable version and the update link, from the remote settings.
 */
class RemoteConfigAppVersionSource(private val remoteConfigDataSource: RemoteConfigDataSource) : AppVersionRepository {

    override suspend fun getMinimumVersion(): String {
        return remoteConfigDataSource.getString("android_min_app_version")
    }

    override suspend fun getUpdateUrl(): String {
        return remoteConfigDataSource.getString("android_app_update_url")
    }
}
