/*
 * Provides a no-argument callback that does nothing and returns Unit.
 */
package com.talnora.mailanddrive.data.repository

internal object MailRepositoryExecuteChangeReadStateCallback : Function0<Unit> {
    override fun invoke() = Unit
}
