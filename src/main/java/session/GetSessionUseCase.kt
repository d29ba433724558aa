/*
 * getSession builds SessionData from both stores on Dispatchers.IO. The callback slot links the
 * sign-out flow to one screen: setCallback fills it and onLoggedOut calls it.
 */
package session

import app.auth.SessionData
import com.talnora.core.domain.auth.model.ISessionStore
import com.talnora.core.domain.auth.model.ITokenStore
import com.talnora.util.SessionStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Gives the stored session, if any, and tells the screen that registered a callback when the session
 * has ended.
 */
class GetSessionUseCase(
    private val sessionStore: ISessionStore,
    private val tokenStore: ITokenStore
) {

    /**
     * Holds one callback at a time, and a second setCallback replaces the first.
     */
    private var callback: ((SessionStatus) -> Unit)? = null

    /** The session that a sign-in stored, or null when there is none. */
    suspend fun getSession(): SessionData? = withContext(Dispatchers.IO) {
        // An empty tgt gives null. Otherwise the stored cookie, the tgt and the access token are
        // read together.
        sessionStore.tgt.takeIf { it.isNotEmpty() }?.let { tgt ->
            SessionData(null, sessionStore.storedCookie, tgt, tokenStore.accessToken)
        }
    }

    fun setCallback(callback: (SessionStatus) -> Unit) {
        this.callback = callback
    }

    /** Called by the sign-out flow once the session is closed. */
    fun onLoggedOut(status: SessionStatus) {
        // Does nothing when no callback has been set.
        callback?.invoke(status)
    }
}
