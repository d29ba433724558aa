/*
 * Decides whether the running version may still be used. It compares the version number by number
 * with the repository's minimum and returns the update URL when the running version is lower.
 */
package versioncheck

import repository.AppVersionRepository
import versionstatus.AppVersionStatus

/**
 * Compares the running version with the oldest usable one; versions are compared number by number
 * ("1.9.0" is older than "1.19.0"), a missing number counting as 0.
 */
class CheckAppVersionUseCase(private val appVersionRepository: AppVersionRepository) {

    suspend fun execute(version: String): AppVersionStatus {
        val minimumVersion = appVersionRepository.getMinimumVersion()
        // A blank minimum skips the comparison, so the result is Active.
        return if (minimumVersion.isNotBlank() && compare(version, minimumVersion) < 0) {
            AppVersionStatus.Inactive(appVersionRepository.getUpdateUrl())
        } else {
            AppVersionStatus.Active
        }
    }

    private fun compare(version: String, other: String): Int {
        val numbers = version.split('.').map { it.trim().toIntOrNull() ?: 0 }
        val otherNumbers = other.split('.').map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(numbers.size, otherNumbers.size)) {
            // Missing or non-numeric parts count as 0. So "2.0" against "2" is equal, and "1.9.0"
            // against "1.19.0" stops at 9 − 19 = −10.
            val difference = numbers.getOrElse(i) { 0 } - otherNumbers.getOrElse(i) { 0 }
            if (difference != 0) return difference
        }
        return 0
    }
}
