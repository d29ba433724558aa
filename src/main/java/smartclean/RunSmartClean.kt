/*
 * execute hands the whole cleaning to CacheCleanRepository and suspends until it finishes.
 */
package smartclean

import repository.CacheCleanRepository

/**
 * Cleans the local cache at start.
 */
class RunSmartClean(private val cacheCleanRepository: CacheCleanRepository) {

    suspend fun execute() {
        cacheCleanRepository.cleanLocalCache()
    }
}
