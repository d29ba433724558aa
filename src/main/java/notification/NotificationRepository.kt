/*
 * Every public path ends in call, which runs a Retrofit request synchronously on the current
 * thread and maps the returned status code to a LoginResult. login and fetchPushId suspend, logout
 * blocks its thread, and logoutInBackground moves logout onto the network executor. The push id
 * comes either from the caller or from FirebaseMessaging's token task.
 */
package notification

import app.executors.AppExecutors
import app.login.LoginResult
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import com.talnora.ene.model.response.StatusResponse

/**
 * Registers the device's push id for an account's notifications and takes it back. The push id
 * comes from Firebase Messaging when none is stored.
 */
class NotificationRepository(
    private val appExecutors: AppExecutors,
    private val api: NotificationApi
) {

    /**
     * The outcome of fetchPushId: either the token, or the exception that kept it from arriving.
     */
    sealed class NotificationResult {
        class SuccessResult(val pushId: String) : NotificationResult()
        class ErrorResult(val exception: Exception) : NotificationResult()
    }

    /** Asks Firebase for the push id early, so it is ready when an account registers. */
    fun initFirebaseToken() {
        try {
            // The task is started and dropped, with no listener waiting for it here.
            pushIdTask()
        } catch (e: IllegalStateException) {
            // Firebase is not set up in this process: registrations report FirebaseError.
        }
    }

    /**
     * Suspends until the token task completes. The listener resumes with SuccessResult only for a
     * successful, non-empty token, and otherwise with the task's exception or a generic one.
     */
    suspend fun fetchPushId(): NotificationResult = try {
        val task = pushIdTask()
        suspendCancellableCoroutine { continuation ->
            task.addOnCompleteListener {
                continuation.resume(
                    if (it.isSuccessful && !it.result.isNullOrEmpty()) NotificationResult.SuccessResult(it.result)
                    else NotificationResult.ErrorResult(it.exception ?: Exception("no push id"))
                )
            }
        }
    } catch (e: IllegalStateException) {
        NotificationResult.ErrorResult(e)
    }

    suspend fun login(token: String, rememberMe: Boolean, email: String, firebasePushId: String): LoginResult {
        // ifEmpty is inline, so the return inside it leaves login with FirebaseError. A given id
        // such as "abc" is used as it is, and an empty one triggers a fetch.
        val pushId = firebasePushId.ifEmpty {
            (fetchPushId() as? NotificationResult.SuccessResult)?.pushId ?: return LoginResult.FirebaseError
        }
        // Registers with migrated = true and the real token, and the pushId used becomes the
        // Success value.
        return call(pushId) { api.register(token, email, pushId, rememberMe, true) }
    }

    /**
     * Passes an empty token and rememberMe = false, so the pushId must already be known.
     */
    suspend fun loginNotMigrated(email: String, pushId: String): LoginResult =
        call(pushId) { api.register("", email, pushId, false, false) }

    /** Blocks on the network; callers run it off the main thread. */
    fun logout(token: String, rememberMe: Boolean, email: String, firebasePushId: String): LoginResult =
        call(firebasePushId) { api.unregister(token, email, firebasePushId) }

    /**
     * result is invoked on the network executor's thread, not the main thread.
     */
    fun logoutInBackground(
        token: String,
        rememberMe: Boolean,
        email: String,
        firebasePushId: String,
        result: (LoginResult) -> Unit
    ) {
        appExecutors.networkIO().execute {
            result(logout(token, rememberMe, email, firebasePushId))
        }
    }

    /**
     * Any exception, from the network or from conversion, becomes Failure, and a missing body
     * gives a null status and so a Failure too. A code of 150 gives Success(pushId), while 200 or
     * 99 give Failure.
     */
    private fun call(pushId: String, request: () -> Call<StatusResponse>): LoginResult = try {
        val status = request().execute().body()?.status
        if (status != null && status.code in 100..199) LoginResult.Success(pushId)
        else LoginResult.Failure(Exception("notification status ${status?.code}"))
    } catch (e: Exception) {
        LoginResult.Failure(e)
    }

    /**
     * FirebaseMessaging.getInstance throws IllegalStateException when no Firebase app is
     * initialized, and both callers catch that.
     */
    private fun pushIdTask(): Task<String> = FirebaseMessaging.getInstance().token
}
