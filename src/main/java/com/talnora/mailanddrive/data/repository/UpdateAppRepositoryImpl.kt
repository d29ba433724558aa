/*
 * Asks the remote data source whether an app update exists and maps the answer through
 * UpdateAppMapper. A null response becomes UpdateAppResult(false, "").
 */
package com.talnora.mailanddrive.data.repository

import entity.UpdateAppResult
import repository.UpdateAppRepository
import datasource.UpdateAppRemoteDataSource
import mapper.UpdateAppMapper

class UpdateAppRepositoryImpl(
    private val updateAppRemoteDataSource: UpdateAppRemoteDataSource
) : UpdateAppRepository {
    override suspend fun checkUpdate(): UpdateAppResult {
        val cloudData = updateAppRemoteDataSource.checkUpdate()

        return cloudData?.run {
            UpdateAppMapper.toUpdateAppResult(this)
        } ?: kotlin.run {
            UpdateAppResult(false, "")
        }
    }
}
