/*
 * Runs sign-in against the shared session state. Only when no session is stored does it report
 * InProgress and wait for the sign-in use case; either way the state ends at Ok.
 */
package authflow

import com.talnora.ene.activity.LoginUseCase
import com.talnora.util.SessionStatus
import session.GetSessionUseCase
import session.SessionState

/**
 * The sign-in flow: with no stored session it signs the account in, then marks the session open.
 */
class LoginFlowProvider(
    private val getSessionUseCase: GetSessionUseCase,
    private val loginUseCase: LoginUseCase,
    private val sessionState: SessionState
) {

    suspend fun runFlow() {
        if (getSessionUseCase.getSession() == null) {
            sessionState.update(SessionStatus.InProgress)
            loginUseCase()
        }
        sessionState.update(SessionStatus.Ok)
    }
}
