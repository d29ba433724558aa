/*
 * Accepts a count and a date string and ignores both, returning Unit.
 */
package com.talnora.mailanddrive.data.repository

internal object MailRepositoryExecuteMailHeaderListDateCount : Function2<Int, String, Unit> {
    override fun invoke(count: Int, dateLastMail: String) = Unit
}
