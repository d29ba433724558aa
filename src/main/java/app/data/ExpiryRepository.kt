/*
 * saveDate and savedDate write and read one LocalDate. validityPeriod is a DatePeriod, so adding
 * it to that date counts in calendar days and months.
 */
package app.data

import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate

/**
 * The terms of use as the app tracks them: when they were last put before the user, how long
 * that stays valid, and their acceptance.
 */
interface ExpiryRepository {
    fun savedDate(): LocalDate

    fun validityPeriod(): DatePeriod

    fun saveDate(date: LocalDate)

    suspend fun checkPending(prefKey: String): Boolean
}
