/*
 * Opens the sign-in screen with FLAG_ACTIVITY_NEW_TASK, which lets startActivity work from a
 * non-activity context. It then polls the session every 500 ms and returns the first session
 * found.
 */
package com.talnora.ene.activity

import android.content.Context
import android.content.Intent
import app.auth.SessionData
import com.talnora.util.NavigationIntents
import kotlinx.coroutines.delay
import session.GetSessionUseCase

/**
 * Signs the account in: opens the app's sign-in screen and returns the session that it stores.
 */
class LoginUseCase(
    private val context: Context,
    private val getSessionUseCase: GetSessionUseCase
) {

    suspend operator fun invoke(): SessionData {
        NavigationIntents.createSessionIntent(context, false)?.let {
            context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        // There is no timeout: the loop ends only with a session or when the calling coroutine is
        // cancelled, since delay is cancellable.
        while (true) {
            getSessionUseCase.getSession()?.let { return it }
            delay(SESSION_POLL_MS)
        }
    }

    private companion object {
        const val SESSION_POLL_MS = 500L
    }
}
