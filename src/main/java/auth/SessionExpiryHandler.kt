/*
 * Suspends on the session state until it first reports Expired, then tells the access token
 * handler once that the session ended; startMonitoring returns after that single pass.
 */
package auth

import com.talnora.util.SessionStatus
import kotlinx.coroutines.flow.first
import session.SessionState
import token.AccessTokenHandler

/**
 * Waits for the session to expire, then announces its end.
 */
class SessionExpiryHandler(
    private val sessionState: SessionState,
    private val accessTokenHandler: AccessTokenHandler
) {

    suspend fun startMonitoring() {
        sessionState.state.first { it == SessionStatus.Expired }
        accessTokenHandler.onSessionEnded()
    }
}
