/*
 * Decides expiry by adding the repository's validity period to its saved date and comparing
 * against today.
 */
package app.expiry

import app.data.ExpiryRepository
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.todayIn

class ExpiryChecker(private val repository: ExpiryRepository) {

    fun isExpired(): Boolean {
        // Today uses the system default time zone, and the boundary day itself already counts as
        // expired.
        val syncDate = repository.savedDate().plus(repository.validityPeriod())
        val today = Clock.System.todayIn(TimeZone.currentSystemDefault())
        return today >= syncDate
    }
}
