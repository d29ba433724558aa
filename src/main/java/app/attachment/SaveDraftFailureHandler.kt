/*
 * Handles a failed draft sync. It resumes any checkAndContinue request waiting on the save and
 * clears the saving flag. It then hands the draft back to saveMailAsDraft, marked as coming from a
 * failed API call, before invoking the caller's callback.
 */
package app.attachment

import logging.Logger
import com.talnora.ene.model.ServerError
import com.talnora.ene.model.response.PendingAction

suspend fun SaveDraftFailureHandler(
        viewModel: SendMailViewModel,
        body: String?,
        subject: String,
        to: String,
        cc: String,
        callBack: () -> Unit,
        error: ServerError?
    ) {
        // The flag is cleared before checkAndContinue so the waiting request runs only once.
        if (viewModel.pendingCheckAndContinue) {
            viewModel.pendingCheckAndContinue = false
            Logger.debug("SendMailViewModel => called checkAndContinue from faild of saveAsDraft")
            viewModel.checkAndContinue(null)
        }

        Logger.info("SendMailViewModel => Pending -> saveMailAsDraft() sync Draft API failed")
        viewModel.savingState.set(false)

        // This call's own completion lambda is empty, so only callBack below signals the caller.
        viewModel.saveMailAsDraft(
            body,
            subject,
            to,
            cc,
            false,
            csid = viewModel.currentMailBody?.header?.cloudShareId.orEmpty(),
            priority = viewModel.priority,
            isFromFailedApi = true,
            serverError = error,
            PendingAction.SYNC_DRAFT,
            viewModel.csid,
            id = viewModel.currentMailBody?.header?.id,
        ) { }

        callBack()
    }
