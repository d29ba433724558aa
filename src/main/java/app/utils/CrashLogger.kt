package app.utils

import com.google.firebase.crashlytics.FirebaseCrashlytics
import logging.Logger

object CrashLogger {
	/**
	 * Record an exception.
	 * @param exceptions Exception to record.
	 */
	fun recordException(exceptions: Throwable) {
		FirebaseCrashlytics.getInstance().recordException(exceptions)
	}

	/**
	 * Log a message.
	 * @param log Message to log.
	 */
	fun logMessage(log: String) {
		Logger.instance.log(log)
		// The message goes both to the local Logger and to Crashlytics, which attaches its logs to the
		// next reported crash or exception.
		FirebaseCrashlytics.getInstance().log(log)
	}

	fun log(log: String) = logMessage(log)
}
