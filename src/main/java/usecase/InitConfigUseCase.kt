/*
 * Each call triggers one fetchAndActivate on the remote settings. Nothing is returned, so the
 * caller learns of neither success nor failure.
 */
package usecase

import app.config.RemoteConfigDataSource

/**
 * Fetches the remote settings at start; until they arrive, their defaults apply.
 */
class InitConfigUseCase(private val remoteConfigDataSource: RemoteConfigDataSource) {

    operator fun invoke() {
        remoteConfigDataSource.fetchAndActivate()
    }
}
