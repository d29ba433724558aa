/*
 * Forwards a calendar date unchanged to the repository for saving, adding no logic.
 */
package app.expiry

import app.data.ExpiryRepository
import kotlinx.datetime.LocalDate

class DateSaver(private val repository: ExpiryRepository) {
    fun saveDate(date: LocalDate) {
        repository.saveDate(date)
    }
}
