/*
 * Finishes a successful draft sync on the main thread. It applies the saved draft, clears the
 * saving flag and reacts to a changed draft id. It then resumes any waiting checkAndContinue and
 * passes the saved body to the callback.
 */
package app.attachment

import logging.Logger
import com.talnora.ene.model.modelUi.MailBodyEntityModelUi

suspend fun SaveDraftSuccessHandler(viewModel: SendMailViewModel, mailBodyEntityModelUi: MailBodyEntityModelUi, isSendingStarted: Boolean, callBack: (MailBodyEntityModelUi) -> Unit) {
        // Returns as soon as the work is queued, so callBack runs later on the main thread rather
        // than before this function returns.
        viewModel.appExecutors.mainThread().execute {
            onSaveDraftSuccess(viewModel, mailBodyEntityModelUi, isSendingStarted, callBack)
        }
    }

private fun onSaveDraftSuccess(viewModel: SendMailViewModel, mailBodyEntityModelUi: MailBodyEntityModelUi, isSendingStarted: Boolean, callBack: (MailBodyEntityModelUi) -> Unit) {
        Logger.info("Pending -> saveMailAsDraft() sync Draft API succeed !!!")
        val savedMailBody = viewModel.applySavedDraft(mailBodyEntityModelUi)
        viewModel.savingState.set(false)

        // The saved draft carries a different id than the one being edited
        if (viewModel.currentMailBody?.header?.id != savedMailBody.header?.id) {
            // isSendingStarted is used only here, and the callback never receives it.
            viewModel.onDraftIdChanged(savedMailBody, isSendingStarted)
        }

        if (viewModel.pendingCheckAndContinue) {
            viewModel.pendingCheckAndContinue = false
            Logger.debug("SendMailViewModel => called checkAndContinue from success of saveAsDraft")
            viewModel.checkAndContinue(null)
        }

        callBack(savedMailBody)
    }
