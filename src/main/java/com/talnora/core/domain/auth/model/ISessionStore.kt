/*
 * Contract for session storage: the sign-out use case reads the ticket and cookie, then clears
 * them.
 */
package com.talnora.core.domain.auth.model

import okhttp3.Cookie

/**
 * Where the signed-in account's session is kept: its ticket and session cookie, empty and null when
 * no one is signed in.
 */
interface ISessionStore {
    val tgt: String
    val storedCookie: Cookie?

    /** Forgets the session (ticket, cookies and token). */
    fun clearAccountInfo()
}
