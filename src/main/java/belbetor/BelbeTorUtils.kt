package belbetor

import androidx.work.Logger
import androidx.work.impl.utils.futures.c_2
import androidx.work.o_2

object BelbeTorUtils {
    /**
     * Shared log tag for this worker, built through WorkManager's Logger prefixing.
     */
    @JvmStatic
    val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")

    @JvmStatic
    fun isFirstConstraintMet(future: c_2): Boolean {
        return checkFirstConstraint(future)
    }

    @JvmStatic
    fun isSecondConstraintMet(future: c_2): Boolean {
        return checkSecondConstraint(future)
    }

    private fun checkFirstConstraint(future: c_2): Boolean {
        return future.o(o_2.a_2.a())
    }

    private fun checkSecondConstraint(future: c_2): Boolean {
        return future.o(o_2.a_2.b())
    }
}
