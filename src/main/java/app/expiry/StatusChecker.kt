/*
 * Asks the repository whether a key is pending, turning any failure into false.
 */
package app.expiry

import app.data.ExpiryRepository

class StatusChecker(private val repository: ExpiryRepository) {
    suspend fun checkPending(prefKey: String): Boolean {
        return try {
            repository.checkPending(prefKey)
        } catch (_: Throwable) {
            false
        }
    }
}
