/*
 * Runs on the callback executor to turn a mail header list state into the MediatorResult that
 * resumes MailHeadersRemoteMediator.load. A MailHeaderListState resumes with Success, ending
 * pagination when hasMore is false. An ErrorState first publishes a failed MailListApiCallState
 * and the server error to the mediator's LiveData, then resumes with Error. Other states leave the
 * continuation suspended.
 */
package app.paging

import androidx.paging.ExperimentalPagingApi
import androidx.paging.RemoteMediator.MediatorResult
import com.talnora.ene.model.MailListApiCallState
import com.talnora.ene.model.sealed.BaseState
import com.talnora.ene.model.sealed.ErrorState
import com.talnora.ene.model.sealed.MailHeaderListState
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

@OptIn(ExperimentalPagingApi::class)
internal class ResultDispatcher(
    private val state: BaseState,
    private val continuation: CancellableContinuation<MediatorResult>,
    private val mediator: MailHeadersRemoteMediator
) : Runnable {
    override fun run() {
        if (state is MailHeaderListState) {
            val isListEnd = !state.hasMore
            if (continuation.isActive) {
                continuation.resume(MediatorResult.Success(isListEnd))
            }
        } else if (state is ErrorState) {
            mediator.apiCallState.setValue(
                MailListApiCallState(false, mediator.page, 0, state.serverError)
            )
            mediator.errorState.postValue(state.serverError)
            continuation.resume(MediatorResult.Error(Exception(state.serverError.message)))
        }
    }
}
