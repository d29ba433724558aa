/*
 * One suspending call with no result, which RunSmartClean invokes.
 */
package repository

/**
 * Removes what the local cache no longer needs: old mails, unlinked attachments, old searches.
 */
interface CacheCleanRepository {
    suspend fun cleanLocalCache()
}
