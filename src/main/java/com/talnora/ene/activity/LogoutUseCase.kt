/*
 * Runs on the IO dispatcher. When both a stored cookie and a non-empty ticket exist, it asks the
 * sign-in service to close the session; then it clears the stored account in every case.
 */
package com.talnora.ene.activity

import android.content.Context
import app.login.SessionCreator
import com.talnora.core.domain.auth.model.ISessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger

/**
 * Signs the account out: closes the session at the sign-in service, then forgets it.
 */
class LogoutUseCase(
    private val context: Context,
    private val sessionStore: ISessionStore
) {

    suspend operator fun invoke() = withContext(Dispatchers.IO) {
        val cookie = sessionStore.storedCookie
        if (cookie != null && sessionStore.tgt.isNotEmpty()) {
            try {
                SessionCreator().logout(context, cookie, sessionStore.tgt)
            } catch (e: Exception) {
                Logger.i("Logout failure $e")
            }
        }
        sessionStore.clearAccountInfo()
    }
}
