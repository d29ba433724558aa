/*
 * Replays work queued while offline inside a WorkManager ListenableWorker: first the pending mails
 * and drafts, one at a time in list order, then the cached read, unread, flag and unflag actions.
 * Control moves through callbacks, not return values. startWork hands a Completer to the
 * repository check. checkAndRequest2 walks the mail list by index through trySendEmail2,
 * trySyncDraft2 and onSendError, and checkActionsAndRequest then rotates through the action types
 * via nextAction. Mails leave the pending list only when sent or synced, or when sending fails
 * with a parameter error; actions are cleared from PendingActionCache on success or on any error
 * other than no network or failed authentication.
 */
package com.talnora.mailanddrive.workmanager

import analytics.AnalyticsEvent
import analytics.AnalyticsParam
import analytics.AnalyticsService
import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import cache.PendingActionCache
import com.google.common.util.concurrent.ListenableFuture
import com.talnora.mailanddrive.MailApp
import com.talnora.mailanddrive.data.repository.MailRepository
import com.talnora.mailanddrive.model.ServerError
import com.talnora.mailanddrive.model.response.FlagAction
import com.talnora.mailanddrive.model.response.HTTPResponseCode
import com.talnora.mailanddrive.model.response.PendingAction
import com.talnora.mailanddrive.model.response.PendingEmailEntity
import com.talnora.mailanddrive.model.response.ReadUnreadAction
import com.talnora.mailanddrive.model.response.SaveAsDraftRequestBody
import com.talnora.mailanddrive.model.response.SendMailBody
import com.talnora.mailanddrive.model.response.SendingMailErrorStatus
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.Logger
import tracking.ScreenTracker
import utils.MailErrorNotifier
import utils.NetworkUtils

/**
 * Worker that replays pending mails, drafts and read/flag actions
 */
class PendingActionsWorker(
    private val context: Context,
    workerParameters: WorkerParameters,
    private var mailRepository: MailRepository,
    private val pendingActionCache: PendingActionCache,
    private val analyticsService: AnalyticsService
) : ListenableWorker(context, workerParameters) {


    /**
     * Returns a future that is finished only when a callback chain below reaches complete, so
     * WorkManager treats the work as running until then.
     */
    override fun startWork(): ListenableFuture<Result> {
        Logger.d("Pending -> PendingActionsWorker.startWork()-> begin work. Attempt count " + runAttemptCount)
        return CallbackToFutureAdapter.getFuture { completer ->
                Logger.d("Pending -> PendingActionsWorker.startWork()-> future callback begins")

                // The first callback receives the queued mails and a size that is only logged. The
                // second is called when nothing is queued. Both end up replaying the read-state
                // and flag actions, starting from READ.
                mailRepository.checkPendingActionsAvailability({pendingMailsList, actionSize ->

                        Logger.d("Work $id - Pending -> PendingActionsWorker.startWork()-> checkPendingActionsAvailability actions size : $actionSize")

                        if (pendingMailsList.isEmpty()) {
                            Logger.d("Work $id - Pending -> PendingActionsWorker.doWork()-> action list empty")
                            checkActionsAndRequest(PendingAction.READ, completer)
                        } else {
                            // Walks the mails from index 0 with no errors yet. Actions are
                            // replayed only if the whole walk succeeded; if any mail failed or the
                            // network dropped, the run ends with retry and the actions wait for
                            // the next attempt.
                            checkAndRequest2(
                                pendingMailsList,
                                0,
                                false,
                                {
                                    checkActionsAndRequest(PendingAction.READ, completer)
                                    Logger.d("Work $id - Pending -> PendingActionsWorker.startWork()-> finished")

                                },
                                {
                                    // Retry makes WorkManager reschedule this worker, and whatever
                                    // was not removed or cleared is picked up again on the next
                                    // attempt.
                                    complete(completer, Result.retry())
                                    Logger.d("Work $id - Pending -> PendingActionsWorker.startWork()-> completer failedAllRetry")
                                    (context as MailApp).startConnectionListening2()
                                })

                        }
                    },
                    {
                        Logger.d("Work $id - Pending -> PendingActionsWorker.doWork()-> no actions")
                        checkActionsAndRequest(PendingAction.READ, completer)

                    })
        }
    }

    private fun checkActionsAndRequest(
        action: PendingAction,
        completer: Completer<Result>
    ) {
        // Loops over the action types until the cache reports zero pending actions: each type is
        // processed and cleared, nextAction picks the following type, and the count is read again.
        // Example: two READ and one FLAG action cached gives READ sent and cleared, UNREAD empty
        // and skipped, FLAG sent and cleared, then a count of 0 and success.
        pendingActionCache.getPendingActionsCount { pendingActionSize  ->
            if (pendingActionSize > 0) {
                when (action) {

                    PendingAction.READ, PendingAction.UNREAD -> processReadStateAction(action, completer)
                    PendingAction.FLAG, PendingAction.UN_FLAG -> processFlagAction(action,completer)
                    else -> {
                        // nextAction only returns the four handled types, so this failure branch
                        // is reached only if a caller passes some other action.
                        Logger.d("Work $id - Pending -> PendingActionsWorker.checkActionsAndRequest()-> completer failure")
                        complete(completer, Result.failure())
                    }
                }
            } else {
                Logger.d("Work $id - Pending -> PendingActionsWorker.doWork()-> completer success")
                Logger.i("MappApp -> startPendingActionsWorker -> fin")
                complete(completer, Result.success())
            }
        }
    }

    private fun processFlagAction(
        action: PendingAction,
        completer: Completer<Result>
    ){

        // Fetches the ids queued for this one action type; an empty list skips straight to the
        // next type without any network call.
        pendingActionCache.getFlagMailIds(action) { mailIds ->
             if (mailIds.isEmpty()) {
                checkActionsAndRequest(nextAction(action), completer)
             } else {
                // Connectivity is checked before the request: without it the run retries at once
                // and the cached ids stay in place.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // FLAG maps to ADD_FLAG and the other value passed here, UN_FLAG, to
                    // REMOVE_FLAG; the whole id list goes in one request.
                    mailRepository.changeFlagStateDistant(
                        mailIds,
                        if (action == PendingAction.FLAG) FlagAction.ADD_FLAG else FlagAction.REMOVE_FLAG,
                        {
                            // Clearing is awaited before the next type is chosen, since the count
                            // read there would otherwise still include these actions.
                            pendingActionCache.clearActions(action){
                                checkActionsAndRequest(nextAction(action), completer)
                            }
                        },
                        { error: ServerError ->
                            when (error.code) {
                                // No network and failed authentication both end the run with retry
                                // and keep the actions cached, so they are sent again on a later
                                // attempt.
                                HTTPResponseCode.NO_NETWORK.code -> {
                                    Logger.d("Work $id - Pending -> PendingActionsWorker.doWork()-> completer retry")
                                    complete(completer, Result.retry())
                                }

                                HTTPResponseCode.FAILED_AUTHENT.code -> {
                                    complete(completer, Result.retry())
                                }

                                else -> pendingActionCache.clearActions(action) {
                                    // Any other server error drops the actions for this type and
                                    // moves on, so a request the server rejects is not repeated on
                                    // later runs.
                                    checkActionsAndRequest(nextAction(action), completer)
                                }
                            }
                        },
                    )
                } else {
                    Logger.d("Work $id - Pending -> PendingActionsWorker.doWork()-> completer retry")
                    complete(completer, Result.retry())
                }

            }
        }

    }

    /**
     * Same flow as processFlagAction, but the cache returns mail headers instead of ids, and READ
     * maps to ReadUnreadAction.READ and UNREAD to ReadUnreadAction.UNREAD. The same error rules
     * apply: NO_NETWORK and FAILED_AUTHENT retry with actions kept, and other codes clear them.
     */
    private fun processReadStateAction(
        action: PendingAction,
        completer: Completer<Result>
    ) {

        pendingActionCache.getMailHeaders(action) { mailHeaders ->
           if (mailHeaders.isEmpty()) {
                checkActionsAndRequest(nextAction(action), completer)
            } else {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    mailRepository.changeReadStateDistant(
                        mailHeaders,
                        if (action == PendingAction.READ) ReadUnreadAction.READ else ReadUnreadAction.UNREAD,
                        {
                            pendingActionCache.clearActions(action){
                                checkActionsAndRequest(nextAction(action), completer)
                            }
                        },
                        { error: ServerError ->
                            when (error.code) {
                                HTTPResponseCode.NO_NETWORK.code -> {
                                    Logger.d("Work $id - Pending -> PendingActionsWorker.doWork()-> completer retry")
                                    complete(completer, Result.retry())
                                }

                                HTTPResponseCode.FAILED_AUTHENT.code -> {
                                    complete(completer, Result.retry())
                                }

                                else -> pendingActionCache.clearActions(action) {
                                    checkActionsAndRequest(nextAction(action), completer)
                                }
                            }
                        },
                    )
                } else {
                    Logger.d("Work $id - Pending -> PendingActionsWorker.doWork()-> completer retry")
                    complete(completer, Result.retry())
                }

            }
        }

    }
    /**
     * Handles one mail per call and recurses through the send and sync callbacks with index + 1,
     * carrying hasErrors along. Example: three mails where the second send fails with a server
     * error give sent, error (hasErrors becomes true), sent, then failedAllRetry at index 3.
     */
    private fun checkAndRequest2(pendingMailsList: List<PendingEmailEntity>,
                                 index: Int,
                                 hasErrors: Boolean,
                                 success: () -> Unit,
                                 failedAllRetry: () -> Unit,
    ) {

        // Past the last index the accumulated flag decides the outcome. An empty list would go
        // straight to success, but startWork never passes one here.
        if (index >= pendingMailsList.size) {
            Logger.d("Work $id - Pending -> PendingActionsWorker.doWork()-> checkAndRequest() reached END of pending list")
            if (hasErrors) {
                failedAllRetry()
            } else {
                success()
            }
            return
        }

        val mail = pendingMailsList[index]

        // Connectivity is checked again before each mail, so losing the network mid-walk stops it
        // at this index and leaves this mail and later ones queued.
        if (NetworkUtils.isNetworkAvailable(applicationContext)) {
            when (mail.pendingAction) {
                PendingAction.SEND_EMAIL -> {
                    trySendEmail2(mail, index, pendingMailsList, hasErrors, success, failedAllRetry)
                }
                PendingAction.SYNC_DRAFT -> {
                    trySyncDraft2(mail, index, pendingMailsList, hasErrors, success, failedAllRetry)
                }
                else -> return
            }
        } else { //no connectivity
            failedAllRetry()
        }
    }

    /**
     * On success the mail is removed from the pending list and the walk continues with hasErrors
     * unchanged. Every error path passes hasErrors as true, so the run ends with retry even if
     * later mails succeed.
     */
    private fun trySendEmail2(mail: PendingEmailEntity,
                              index: Int,
                              pendingMailsList: List<PendingEmailEntity>,
                              hasErrors: Boolean,
                              success: () -> Unit,
                              failedAllRetry: () -> Unit,
    ) {
        Logger.d("Work $id - Pending -> PendingActionsWorker.doWork()-> trySendEmail() Calling SEND API")
        ScreenTracker.track("[PendingActionWork] Attempt to send pending mail (local id: ${mail.uniqueId})")

        mailRepository.sendMail(
            toSendMailBody(mail),
            {
                ScreenTracker.track("[PendingActionWork] Pending mail sent (local id: ${mail.uniqueId})")
                mailRepository.removeEmailFromPendingList (mail.uniqueId) {
                    Logger.d("Work $id - Pending -> PendingActionsWorker.doWork()-> trySendEmail() Mail by Index $index been removed from pending list")
                    checkAndRequest2(
                        pendingMailsList,
                        index + 1,
                        hasErrors,
                        success,
                        failedAllRetry)
                }
            },
            { error ->
                reportApiError(error.code)
                // Every send error is reported to analytics first, then sorted by code. The when
                // takes the first match, so FAILED_AUTHENT is treated as an authentication failure
                // even if isSendingMailParameterError would also accept that code.
                when {
                    // The mail stays in the pending list and is tried again on a later run.
                    error.code == HTTPResponseCode.FAILED_AUTHENT.code -> {
                        Logger.w("Work $id - failed authent")
                        onSendError(
                            error,
                            pendingMailsList,
                            index,
                            true,
                            success,
                            failedAllRetry
                        )
                    }

                    // The user is notified, the mail leaves the pending list and its content is
                    // saved back as a draft, so it is not resent on later runs. draftId falls back
                    // to -1 when the mail has none.
                    SendingMailErrorStatus.isSendingMailParameterError(error.code) -> {
                        Logger.e("Work $id - Pending -> PendingActionsWorker.doWork()-> trySendEmail() isSendingMailParameterError, index $index, error.code: ${error.code}")

                        MailErrorNotifier.notifyError(context, error, mail.draftId ?: -1)

                        mailRepository.removeEmailFromPendingList (mail.uniqueId) {
                            Logger.d("Work $id - Pending -> PendingActionsWorker.doWork()-> trySendEmail() Mail by Index $index been removed from pending list caused by ${error.code} error ")

                            val messageToSave = SaveAsDraftRequestBody(
                                mail.toMail, mail.cc,
                                mail.bcc, mail.subject, mail.body, mail.from,
                                cloudShareId = mail.cloudShareId)
                            // Unlike toSaveAsDraftBody, this body also carries csid and uses the
                            // draftId as messageId.
                            messageToSave.csid = mail.csid
                            messageToSave.messageId = mail.draftId

                            //save draft, then go on with the next pending mail
                            GlobalScope.launch {
                                // Called with isSyncMode false, isOnError true and empty
                                // callbacks. onSendError runs in the same coroutine after
                                // saveAsDraft returns, so the walk does not wait on the draft
                                // callbacks.
                                mailRepository.saveAsDraft(
                                    false,
                                    messageToSave,
                                    null,
                                    true,
                                    { _, _ ->
                                    },
                                    { _ ->
                                    },
                                    null)

                                onSendError(
                                    error,
                                    pendingMailsList,
                                    index,
                                    true,
                                    success,
                                    failedAllRetry,
                                )
                            }
                        }
                    }

                    else -> {
                        Logger.e("Work $id - Pending -> PendingActionsWorker.doWork()-> trySendEmail() Calling SEND API failed, index $index, error.code: ${error.code}")
                        // Other errors keep the mail queued; onSendError stops the walk only for
                        // NO_NETWORK and otherwise moves on.
                        onSendError(
                            error,
                            pendingMailsList,
                            index,
                            true,
                            success,
                            failedAllRetry,
                        )
                    }
                }
            },
        )
    }

    /**
     * Pushes a queued draft through saveAsDraft in sync mode inside a GlobalScope coroutine. On
     * success the cache is told via onDraftSynced and the entry is removed before the next index.
     * Both error branches pass hasErrors as true, so the run ends with retry.
     */
    private fun trySyncDraft2(mail: PendingEmailEntity,
                              index: Int,
                              pendingMailsList: List<PendingEmailEntity>,
                              hasErrors: Boolean,
                              success: () -> Unit,
                              failedAllRetry: () -> Unit,
    ) {

        GlobalScope.launch {
            Logger.d("Work $id - Pending -> PendingActionsWorker.doWork()-> trySyncDraft() Calling SYNC DRAFT API")
            mailRepository.saveAsDraft(
                isSyncMode = true,
                messageToSave = toSaveAsDraftBody(mail),
                removeOldManagedAttachments = null,
                isOnError = false,
                success = { _, _ ->
                    pendingActionCache.onDraftSynced()
                    Logger.d("Work $id - Pending -> PendingActionsWorker.doWork()-> trySyncDraft() Calling Sync Draft API succeded!!! index $index")

                    mailRepository.removeEmailFromPendingList (mail.uniqueId) {
                        Logger.d("Pending -> PendingActionsWorker.doWork()-> trySyncDraft() Draft mail by Index $index been removed from pending list")
                        checkAndRequest2(
                            pendingMailsList,
                            index + 1,
                            hasErrors,
                            success,
                            failedAllRetry)
                    }
                },
                error = { error ->
                    when {
                        error.code == HTTPResponseCode.FAILED_AUTHENT.code -> {
                            // the draft stays queued and the walk goes on with the next mail
                            onSendError(
                                error,
                                pendingMailsList,
                                index,
                                true,
                                success,
                                failedAllRetry,
                            )
                        }
                        else -> {
                            Logger.d("Work $id - Pending -> PendingActionsWorker.doWork()-> trySyncDraft() Calling Sync Draft API failed!!! index $index")
                            onSendError(
                                error,
                                pendingMailsList,
                                index,
                                true,
                                success,
                                failedAllRetry,
                            )
                        }
                    }
                },
                callback = null)
        }
    }

    /**
     * Cycles READ, UNREAD, FLAG, UN_FLAG and back to READ, so checkActionsAndRequest keeps
     * rotating until the count reaches zero; any other value restarts at READ.
     */
    private fun nextAction(action: PendingAction): PendingAction {
        return when (action) {
            PendingAction.READ -> PendingAction.UNREAD
            PendingAction.UNREAD -> PendingAction.FLAG
            PendingAction.FLAG -> PendingAction.UN_FLAG
            PendingAction.UN_FLAG -> PendingAction.READ
            else -> PendingAction.READ
        }
    }


    /**
     * Always tags the event with the send_mail verb and the pending_action source; it is called
     * only from trySendEmail2, not from draft sync.
     */
    private fun reportApiError(errorCode: Int) {
        analyticsService.logEvent(AnalyticsEvent.API_ERROR, mapOf(
            AnalyticsParam.API_VERB to "send_mail",
            AnalyticsParam.ACTION_SOURCE to "pending_action",
            AnalyticsParam.VALUE to errorCode,
        ))
    }

    /**
     * NO_NETWORK ends the whole walk through failedAllRetry, leaving this mail and later ones
     * queued. Any other code skips to index + 1 with the given hasErrors, which every caller
     * passes as true.
     */
    private fun onSendError(error: ServerError,
                            pendingMailsList: List<PendingEmailEntity>,
                            index: Int,
                            hasErrors: Boolean,
                            success: () -> Unit,
                            failedAllRetry: () -> Unit,
    ) {
        if (error.code == HTTPResponseCode.NO_NETWORK.code) {
            failedAllRetry()
        } else {
            checkAndRequest2(pendingMailsList, index + 1, hasErrors, success, failedAllRetry)
        }
    }

    /**
     * Builds the sync body from the queued recipient, subject, body and sender fields plus
     * cloudShareId; csid and messageId are not set here.
     */
    private fun toSaveAsDraftBody(mail: PendingEmailEntity): SaveAsDraftRequestBody {
        return SaveAsDraftRequestBody(
            mail.toMail,
            mail.cc,
            mail.bcc,
            mail.subject,
            mail.body,
            mail.from,
            cloudShareId = mail.cloudShareId
        )
    }

    private fun toSendMailBody(mail: PendingEmailEntity):SendMailBody {
        val result = SendMailBody(
            mail.toMail,
            mail.cc,
            mail.bcc,
            mail.subject,
            mail.body,
            mail.from,
            mail.requestReadReceipt
        )
        // replyType, originalMailId and folderFunctionalName are assigned after construction
        // rather than passed to the SendMailBody constructor.
        result.replyType = mail.replyType
        result.originalMailId = mail.originalMailId
        result.folderFunctionalName = mail.folderFunctionalName
        return result
    }

    /**
     * This is the one place where the future returned by startWork gets its result, so every
     * branch above has to end here for the worker to finish.
     */
    fun complete(completer: Completer<Result>, result: Result) {
        Logger.d("Work $id - Pending -> complete result $result")
        completer.set(result)
    }

}
