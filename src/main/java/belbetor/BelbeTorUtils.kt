/*
 * Completes a WorkManager result future with a fixed outcome: one entry point sets failure and the
 * other sets retry.
 */
package belbetor

import androidx.work.Logger
import androidx.work.ListenableWorker
import androidx.work.impl.utils.futures.SettableFuture

object BelbeTorUtils {
    @JvmStatic
    val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")

    @JvmStatic
    fun isFirstConstraintMet(future: SettableFuture<ListenableWorker.Result>): Boolean {
        return checkFirstConstraint(future)
    }

    @JvmStatic
    fun isSecondConstraintMet(future: SettableFuture<ListenableWorker.Result>): Boolean {
        return checkSecondConstraint(future)
    }

    private fun checkFirstConstraint(future: SettableFuture<ListenableWorker.Result>): Boolean {
        // SettableFuture.set returns false when the future is already complete, so only the first
        // completing call reports true.
        return future.set(ListenableWorker.Result.failure())
    }

    private fun checkSecondConstraint(future: SettableFuture<ListenableWorker.Result>): Boolean {
        return future.set(ListenableWorker.Result.retry())
    }
}
