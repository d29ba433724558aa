package app.expiry

import Ua.n_2
import app.data.ExpiryRepository

internal class DateSaver(private val repository: ExpiryRepository) {
    /**
     * Passes the date straight to the repository, with no checks here.
     */
    fun saveDate(date: n_2) {
        repository.saveDate(date)
    }
}
