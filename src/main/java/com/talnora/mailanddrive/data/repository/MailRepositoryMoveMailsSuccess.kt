/*
 * Runs the success callback by posting it to repository.appExecutors.mainThread() instead of
 * calling it on the invoking thread.
 */
package com.talnora.mailanddrive.data.repository

internal class MailRepositoryMoveMailsSuccess(private val repository: MailRepository, private val success: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        val executor = repository.appExecutors.mainThread()
        executor.execute {
            success()
        }
    }
}
