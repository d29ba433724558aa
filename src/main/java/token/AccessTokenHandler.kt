/*
 * onSessionEnded reads the token store's current access token and posts it to logoutEvent for its
 * observers.
 */
package token

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talnora.core.domain.auth.model.ITokenStore

/**
 * Announces the end of a session with the access token that it had, so the screens can take back
 * what they registered with it.
 */
class AccessTokenHandler(private val tokenStore: ITokenStore) {

    private val logout = MutableLiveData<String?>()
    val logoutEvent: LiveData<String?> = logout

    fun onSessionEnded() {
        // postValue works from any thread and delivers on the main thread. When several posts
        // arrive before delivery runs, observers get only the last one.
        logout.postValue(tokenStore.accessToken)
    }
}
