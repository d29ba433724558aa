/*
 * Reads the stored access token on the IO dispatcher and maps it onto the shared session state: an
 * empty token expires the session, and any other token marks it Ok.
 */
package auth

import com.talnora.core.domain.auth.model.ITokenStore
import com.talnora.util.SessionStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import session.SessionState

/**
 * Checks the stored access token: with one the session is open, without one it has expired.
 */
class TokenState(
    private val tokenStore: ITokenStore,
    private val sessionState: SessionState
) {

    suspend fun tokenHandling() {
        val token = withContext(Dispatchers.IO) { tokenStore.accessToken }
        if (token.isEmpty()) sessionState.sessionExpire() else sessionState.update(SessionStatus.Ok)
    }
}
