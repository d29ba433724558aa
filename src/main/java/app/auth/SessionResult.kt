/*
 * Represents a sign-in as either success, carrying optional session data of two cookies, a ticket
 * and a token, or failure with its exception.
 */
package app.auth

import okhttp3.Cookie

/**
 * Outcome of a sign-in: the session's cookies, ticket and access token, or the reason it failed.
 */
sealed class SessionResult {

    class SessionSuccess(val data: SessionData?) : SessionResult()

    class SessionFailure(val exception: Exception) : SessionResult()
}

class SessionData(
    val authentCookie: Cookie?,
    val sessionCookie: Cookie?,
    val tgt: String?,
    val accessToken: String?
)
