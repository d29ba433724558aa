/*
 * Wraps a MutableStateFlow so that writers go through update, and readers get only the read-only
 * state or its current value.
 */
package session

import com.talnora.util.SessionStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The state of the account's session, shared by the sign-in and sign-out flows and the home screen.
 */
class SessionState {

    /**
     * Starts at NotLoggued until a flow reports otherwise.
     */
    private val status = MutableStateFlow(SessionStatus.NotLoggued)
    val state: StateFlow<SessionStatus> = status.asStateFlow()

    fun update(newStatus: SessionStatus) {
        // StateFlow skips equal values, so setting the current status again notifies no collector.
        status.value = newStatus
    }

    fun sessionExpire() = update(SessionStatus.Expired)

    fun getLastKnownState(): SessionStatus = status.value
}
