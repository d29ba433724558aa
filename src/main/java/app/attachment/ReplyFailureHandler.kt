package app.attachment

import logging.Logger
import app.mail.Resource
import com.talnora.ene.MailApp
import com.talnora.ene.R
import com.talnora.ene.util.ServerErrorWrapper

/**
 * Handles a failed load of the reply mail body: logs the server error,
 * clears the loading indicators and reports the failure.
 */
suspend fun ReplyFailureHandler(resource: Resource<*>, viewModel: SendMailViewModel) {
        // The cast throws if the error is null or not a ServerErrorWrapper.
        val serverError = (resource.error as ServerErrorWrapper).error
        val errorMsg = viewModel.getErrorMessage(serverError)
        Logger.debug("SendMailViewModel => replyToMail() : failed to load reply mail body, message is $errorMsg")
        viewModel.loading.set(false)
        viewModel.progressState.set(false)
        // The reply failure is reported through oversizedError, not a separate channel.
        viewModel.oversizedError.setValue(viewModel.getApplication<MailApp>().getString(R.string.title_reply_failed))
    }
