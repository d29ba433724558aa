package app.db.realm

import logging.Logger
import app.utils.CrashLogger
import io.realm.Realm
import io.realm.exceptions.RealmError
import io.realm.exceptions.RealmFileException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/**
 * Executes [function] on this [Realm] and closes it afterwards.
 *
 * Any [Exception], thrown by [function] or while closing, is logged via [Logger] and not rethrown.
 */
inline fun Realm.useRealmSafely(function: Realm.() -> Unit) {
    try {
        // use closes the Realm even when function throws.
        use { function.invoke(it) }
    } catch (e: Exception) {
        // Only the message is logged. Throwables that are not Exception subclasses still
        // propagate.
        Logger.e("Error occurs during DB usage : ${e.message}")
    }
}

/**
 * Equivalent of [useRealmSafely] for suspending contexts (e.g. Coroutines).
 *
 * Unlike [useRealmSafely], this variant explicitly handles [RealmFileException] and [RealmError]
 * by deleting the Realm of this configuration and reporting the failure.
 */
suspend inline fun Realm.useRealmSuspending(crossinline function: Realm.() -> Unit) {
    // function runs synchronously inside this block, so cancellation cannot interrupt it.
    suspendCancellableCoroutine<Unit> { continuation ->
        try {
            use { function.invoke(it) }
        } catch (e: RealmFileException) {
            Logger.e("RealmFileException : ${e.message}")
            // configuration is read from this Realm after use has already closed it.
            Realm.deleteRealm(configuration)
            CrashLogger.recordException(Exception("Realm deleted because of access error"))
        } catch (e: RealmError) {
            Logger.e("RealmError : ${e.message}")
            Realm.deleteRealm(configuration)
            CrashLogger.recordException(Exception("Realm deleted because of access error"))
        } catch (e: Exception) {
            // Placed after the Realm-specific catches so those still take their own branch.
            Logger.e("Error occurs during DB usage : ${e.message}")
        } finally {
            // Resuming in finally ensures the caller resumes exactly once, whichever branch ran.
            continuation.resume(Unit)
        }
    }
}

/**
 * Executes [function] on this [Realm], which stays open so that results taken from it stay live.
 * An [Exception] is logged via [Logger] and not rethrown; the Realm is then closed, which also
 * ends a transaction that [function] left open.
 */
inline fun Realm.safeDbUsage(function: Realm.() -> Unit) {
    try {
        function()
    } catch (e: Exception) {
        Logger.e("Error occurs during DB usage : ${e.message}")
        close()
    }
}

/**
 * Suspending: closes this [Realm] and runs [function] on the IO dispatcher, on a Realm of the same
 * configuration opened and closed there (a Realm is used on the thread that opened it).
 * Exceptions reach the caller.
 */
suspend fun Realm.safeThreadingAndClosingDbUsageAsync(function: Realm.() -> Unit) {
    val configuration = configuration
    close()
    withContext(Dispatchers.IO) {
        Realm.getInstance(configuration).use { it.function() }
    }
}
