/*
 * Waits on the shared session state for the first Expired or NotLoggued value and signs out. It
 * then passes that same ending status to the session use case, so an expiry and a sign-out stay
 * distinguishable.
 */
package authflow

import com.talnora.ene.activity.LogoutUseCase
import com.talnora.util.SessionStatus
import kotlinx.coroutines.flow.first
import session.GetSessionUseCase
import session.SessionState

/**
 * The sign-out flow: waits until the open session ends (expired or signed out), closes it and tells
 * the screen.
 */
class LogoutFlowProvider(
    private val getSessionUseCase: GetSessionUseCase,
    private val logoutUseCase: LogoutUseCase,
    private val sessionState: SessionState
) {

    suspend fun runFlow() {
        val ended = sessionState.state.first { it == SessionStatus.Expired || it == SessionStatus.NotLoggued }
        logoutUseCase()
        getSessionUseCase.onLoggedOut(ended)
    }
}
