/*
 * Replays work the mail app queued while it could not reach the server. It runs as a WorkManager
 * ListenableWorker whose result is set later through a CallbackToFutureAdapter completer. The run
 * has two phases chained through callbacks. First, the repository's pending send and draft-sync
 * entries are walked one at a time by index. Then the cached read, unread, flag and unflag actions
 * are pushed in that cycle order, and the completer passed through every step is set by
 * completeWith with success, retry or failure on whichever branch ends the chain.
 */
package com.talnora.ene.workmanager

import logging.Logger
import android.content.Context
import analytics.AnalyticsEvent
import analytics.AnalyticsParam
import analytics.AnalyticsService
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.cache.PendingActionCache
import app.mail.ErrorNotifications
import app.mail.ConnectivityChecker
import app.utils.CrashLogger
import com.google.common.util.concurrent.ListenableFuture
import com.talnora.ene.MailApp
import com.talnora.ene.data.repository.MailRepository
import com.talnora.ene.model.ServerError
import com.talnora.ene.model.response.FlagAction
import com.talnora.ene.model.response.HTTPResponseCode
import com.talnora.ene.model.response.MailId
import com.talnora.ene.model.modelUi.MailHeaderModelUi
import com.talnora.ene.model.response.PendingAction
import com.talnora.ene.model.response.PendingEmailEntity
import com.talnora.ene.model.response.ReadUnreadAction
import com.talnora.ene.model.response.SaveAsDraftRequestBody
import com.talnora.ene.model.response.SendMailBody
import com.talnora.ene.model.response.SendingMailErrorStatus
import com.talnora.ene.model.sealed.ErrorState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Its dependencies come through the constructor instead of the plain (Context, WorkerParameters)
 * signature, so it needs a WorkerFactory that passes the repository, the pending-action cache and
 * the analytics service.
 */
class PendingActionsWorker(
    private val context: Context,
    workerParameters: WorkerParameters,
    private var mailRepository: MailRepository,
    private val pendingActionCache: PendingActionCache,
    private val analyticsService: AnalyticsService
) : ListenableWorker(context, workerParameters) {

    /**
     * Returns at once with a future that stays pending until some callback in the chain calls
     * completeWith. The work itself starts inside the adapter's attach callback.
     */
    override fun startWork(): ListenableFuture<Result> {

        // runAttemptCount grows each time an earlier run of this work ended with Result.retry(),
        // so the log shows how often the queue has been replayed.
        Logger.d("Pending -> PendingActionsWorker.startWork()-> begin work. Attempt count $runAttemptCount")

        return CallbackToFutureAdapter.getFuture { completer -> observePendingActions(completer) }
    }

    private fun observePendingActions(completer: CallbackToFutureAdapter.Completer<Result>) {
        Logger.d("Pending -> PendingActionsWorker.startWork()-> future callback begins")

        // The repository answers through one of two callbacks: the first with the pending entries
        // and a size that is only logged, the second when there are none.
        mailRepository.checkPendingActionsAvailability({ pendingMailsList, size ->
            onPendingActionsAvailable(completer, pendingMailsList, size)

        }) { onNoActions(completer) }
    }

    /**
     * Entry point of phase one. An empty list goes straight to the read/flag phase, just as
     * onNoActions does. Otherwise the walk starts at index 0 with no failure recorded yet.
     */
    private fun onPendingActionsAvailable(
        completer: CallbackToFutureAdapter.Completer<Result>,
        pendingMailsList: List<PendingEmailEntity>,
        size: Int,
    ) {
        Logger.d("Work $id - Pending -> PendingActionsWorker.startWork()-> checkPendingActionsAvailability actions size : $size")

        if (pendingMailsList.isEmpty()) {
            Logger.d("Work $id - Pending -> PendingActionsWorker.doWork()-> action list empty")
            requestActionCount(PendingAction.READ, completer)

        } else {
            // finished moves on to the read/flag phase, and failedAll ends the run with retry,
            // leaving the read/flag actions for the next attempt. Example: with entries [send,
            // draft, send] where the draft fails with a non-network error, the walk still reaches
            // index 3, sees failedAtLeastOne true and calls onPendingRetry.
            checkAndRequest(
                pendingMailsList,
                0,
                false,
                { onPendingFinished(completer) }) { onPendingRetry(completer) }
        }
    }

    /**
     * Reached only when every entry of the walk succeeded. The read/flag phase always starts at
     * READ.
     */
    private fun onPendingFinished(completer: CallbackToFutureAdapter.Completer<Result>) {
        requestActionCount(PendingAction.READ, completer)
        Logger.d("Work $id - Pending -> PendingActionsWorker.startWork()-> finished")

    }

    /**
     * The result is set first, then MailApp is asked to start connection listening. The cast needs
     * the context given to the constructor to be the MailApp instance.
     */
    private fun onPendingRetry(completer: CallbackToFutureAdapter.Completer<Result>) {
        completeWith(completer, Result.retry())
        Logger.d("Work $id - Pending -> PendingActionsWorker.startWork()-> completer failedAllRetry")

        (context as MailApp).startConnectionListening()
    }

    private fun onNoActions(completer: CallbackToFutureAdapter.Completer<Result>) {
        Logger.d("Work $id - Pending -> PendingActionsWorker.doWork()-> no actions")

        requestActionCount(PendingAction.READ, completer)
    }

    /**
     * Phase two loops over the four action types. Each step reads the cache's count,
     * handleActionCount dispatches the current type, and that type's handler calls back here with
     * nextAction once its items are sent, dropped or absent.
     */
    private fun requestActionCount(
        currentAction: PendingAction,
        completer: CallbackToFutureAdapter.Completer<Result>
    ) {

        pendingActionCache.getPendingActionCount {
            handleActionCount(currentAction, completer, it)
        }
    }

    /**
     * Only a count of zero or less ends the run with success. While it is above zero, the current
     * type is handled. Example: count 2 with no READ headers cached makes applyReadChange get an
     * empty list and call back with UNREAD, which reads the count again.
     */
    private fun handleActionCount(
        currentAction: PendingAction,
        completer: CallbackToFutureAdapter.Completer<Result>,
        size: Int,
    ) {
        if (size > 0) {
            when (currentAction) {
                PendingAction.READ, PendingAction.UNREAD -> {
                    // update read/unread state
                    requestReadChange(currentAction, completer)
                }

                PendingAction.FLAG, PendingAction.UN_FLAG -> {
                    // update flag/unflag state
                    requestFlagChange(currentAction, completer)
                }

                else -> {
                    // failure
                    Logger.d("Work $id - Pending -> PendingActionsWorker.checkActionsAndRequest()-> completer failure")
                    completeWith(completer, Result.failure())
                }
            }

        } else {
            Logger.d("Work $id - Pending -> PendingActionsWorker.doWork()-> completer success")
            Logger.v("MappApp -> startPendingActionsWorker -> fin")
            // Success is reached only through a zero count, so every earlier branch that ends the
            // run does so with retry.
            completeWith(completer, Result.success())
        }

    }

    /**
     * Walks the list recursively. Each entry's async callback calls this again with index + 1, so
     * entries go out one at a time in list order, and the next request starts only after the
     * previous one has answered. failedAtLeastOne only ever turns from false to true along the
     * walk.
     */
    private fun checkAndRequest(
        pendingList: List<PendingEmailEntity>,
        index: Int,
        failedAtLeastOne: Boolean,
        finished: () -> Unit,
        failedAll: () -> Unit
    ) {

        // End of list, e.g. index 2 for a list of size 2. The carried flag alone decides whether
        // phase one finishes or retries.
        if (index >= pendingList.size) {
            Logger.d("Work $id - Pending -> PendingActionsWorker.doWork()-> checkAndRequest() reached END of pending list")
            if (failedAtLeastOne) {
                failedAll.invoke()

            } else {
                finished.invoke()
            }
            return
        }

        val pendingEmailEntity = pendingList[index]
        // Connectivity is checked again before each entry. Losing it mid-walk stops at once
        // through failedAll, and this entry and the later ones stay in the pending list.
        if (ConnectivityChecker(applicationContext).isConnected()) {
            when (pendingEmailEntity.pendingAction) {
                PendingAction.SEND_EMAIL -> {

                    trySendEmail(
                        pendingEmailEntity,
                        index,
                        pendingList,
                        failedAtLeastOne,
                        finished,
                        failedAll
                    )
                }

                PendingAction.SYNC_DRAFT -> {
                    trySyncDraft(
                        pendingEmailEntity,
                        index,
                        pendingList,
                        failedAtLeastOne,
                        finished,
                        failedAll
                    )
                }

                else -> {}
            }

        } else {
            failedAll.invoke()
        }
    }

    /**
     * Sends one SEND_EMAIL entry. Success removes it and advances. Failure goes to onSendError,
     * which receives no failedAtLeastOne because every one of its branches marks the run as
     * failed.
     */
    private fun trySendEmail(
        pendingEmailEntity: PendingEmailEntity,
        index: Int,
        pendingList: List<PendingEmailEntity>,
        failedAtLeastOne: Boolean,
        finished: () -> Unit,
        failedAll: () -> Unit
    ) {
        Logger.d("Work $id - Pending -> PendingActionsWorker.doWork()-> trySendEmail() Calling SEND API")

        // The breadcrumb carries the entry's local uniqueId, the same key later used to remove it,
        // so an attempt and its outcome can be matched in crash logs.
        CrashLogger.logMessage("[PendingActionWork] Attempt to send pending mail (local id: ${pendingEmailEntity.uniqueId})")

        mailRepository.sendMail(
            toSendMailBody(pendingEmailEntity),
            { onMailSent(pendingEmailEntity, index, pendingList, failedAtLeastOne, finished, failedAll) },
            { onSendError(it, pendingList, index, pendingEmailEntity, finished, failedAll) }
        )
    }

    /**
     * The walk moves on only from the removal callback, so it never advances past a sent entry
     * before that entry has left the pending list.
     */
    private fun onMailSent(
        pendingEmailEntity: PendingEmailEntity,
        index: Int,
        pendingList: List<PendingEmailEntity>,
        failedAtLeastOne: Boolean,
        finished: () -> Unit,
        failedAll: () -> Unit,
    ) {
        CrashLogger.logMessage("[PendingActionWork] Pending mail sent (local id: ${pendingEmailEntity.uniqueId})")

        mailRepository.removeEmailFromPendingList(pendingEmailEntity.uniqueId) {
            continueAfterRemoval(index, pendingList, failedAtLeastOne, finished, failedAll)
        }
    }

    /**
     * Success path: failedAtLeastOne passes through unchanged, so an earlier failure still ends
     * phase one with retry.
     */
    private fun continueAfterRemoval(
        index: Int,
        pendingList: List<PendingEmailEntity>,
        failedAtLeastOne: Boolean,
        finished: () -> Unit,
        failedAll: () -> Unit,
    ) {
        Logger.d("Work $id - Pending -> PendingActionsWorker.doWork()-> trySendEmail() Mail by Index $index been removed from pending list")
        checkAndRequest(pendingList, index + 1, failedAtLeastOne, finished, failedAll)
    }

    /**
     * reportApiError runs first for every branch. Authentication failures and other errors keep
     * the entry pending and mark the run failed. Parameter errors, as classified by
     * SendingMailErrorStatus, notify the user, drop the entry and save it as a draft instead.
     */
    private fun onSendError(
        error: ServerError,
        pendingList: List<PendingEmailEntity>,
        index: Int,
        pendingEmailEntity: PendingEmailEntity,
        finished: () -> Unit,
        failedAll: () -> Unit,
    ) {
        reportApiError(error.code)
        if (error.code == HTTPResponseCode.FAILED_AUTHENT.code) {
            Logger.w("Work $id - failed authent")

            // Handled the same way as the generic branch below: the entry stays pending and the
            // walk continues unless the code is NO_NETWORK.
            continueAfterError(error, pendingList, index, true, finished, failedAll)

        } else if (SendingMailErrorStatus.isSendingMailParameterError(error.code)) {
            Logger.e("Work $id - Pending -> PendingActionsWorker.doWork()-> trySendEmail() isSendingMailParameterError, index $index, error.code: ${error.code}")

            // When the entry has no draftId, -1 is passed to the notification.
            ErrorNotifications.notifySendError(context, error, pendingEmailEntity.draftId ?: -1)

            // Removal comes first, and the draft save starts only in its callback.
            mailRepository.removeEmailFromPendingList(pendingEmailEntity.uniqueId) {
                saveDraftAfterParamError(index, error, pendingEmailEntity, pendingList, finished, failedAll)
            }

        } else {
            Logger.e("Work $id - Pending -> PendingActionsWorker.doWork()-> trySendEmail() Calling SEND API failed, index $index, error.code: ${error.code}")

            continueAfterError(error, pendingList, index, true, finished, failedAll)
        }
    }

    /**
     * Every caller passes true for failedAtLeastOne. NO_NETWORK ends the walk at once and skips
     * all remaining entries. Any other code skips only this entry, so later entries are still
     * tried.
     */
    private fun continueAfterError(
        error: ServerError,
        pendingList: List<PendingEmailEntity>,
        index: Int,
        failedAtLeastOne: Boolean,
        finished: () -> Unit,
        failedAll: () -> Unit,
    ) {
        if (error.code == HTTPResponseCode.NO_NETWORK.code) {
            failedAll.invoke()
        } else {
            checkAndRequest(pendingList, index + 1, failedAtLeastOne, finished, failedAll)
        }
    }

    /**
     * Saves the rejected mail as a draft, then carries on with the walk marked as failed. Phase
     * one therefore ends with retry even though this entry was removed.
     */
    private fun saveDraftAfterParamError(
        index: Int,
        error: ServerError,
        pendingEmailEntity: PendingEmailEntity,
        pendingList: List<PendingEmailEntity>,
        finished: () -> Unit,
        failedAll: () -> Unit,
    ) {
        Logger.d("Work $id - Pending -> PendingActionsWorker.doWork()-> trySendEmail() Mail by Index $index been removed from pending list caused by ${error.code} error ")
        val draftRequestBody = toDraftRequestBody(pendingEmailEntity)
        // toDraftRequestBody leaves csid and messageId unset. They are filled here from the
        // entry's csid and draftId, which the sync-draft path does not set.
        draftRequestBody.csid = pendingEmailEntity.csid
        draftRequestBody.messageId = pendingEmailEntity.draftId
        // The save runs in GlobalScope, outside the worker's future. Its success and error
        // callbacks are empty, so the walk continues after the saveAsDraft call returns, whatever
        // its outcome.
        GlobalScope.launch {
            mailRepository.saveAsDraft(
                false,
                draftRequestBody,
                null,
                true,
                { _, _, _ -> },
                { _, _ -> },
                null
            )

            continueAfterError(error, pendingList, index, true, finished, failedAll)
        }
    }

    /**
     * Syncs one SYNC_DRAFT entry inside a GlobalScope coroutine. Success logs the cache, removes
     * the entry and advances with the flag unchanged. Any error keeps the entry and marks the run
     * failed.
     */
    private fun trySyncDraft(
        pendingEmailEntity: PendingEmailEntity,
        index: Int,
        pendingList: List<PendingEmailEntity>,
        failedAtLeastOne: Boolean,
        finished: () -> Unit,
        failedAll: () -> Unit,
    ) {
        GlobalScope.launch {

            Logger.d("Work $id - Pending -> PendingActionsWorker.doWork()-> trySyncDraft() Calling SYNC DRAFT API")
            val draftRequestBody = toDraftRequestBody(pendingEmailEntity)
            mailRepository.saveAsDraft(
                true,
                draftRequestBody,
                null,
                false,
                { _, _, _ ->
                    pendingActionCache.logAllPendingActions()
                    Logger.d("Work $id - Pending -> PendingActionsWorker.doWork()-> trySyncDraft() Calling Sync Draft API succeded!!! index $index")

                    // As with a sent mail, the next index is requested only from the removal
                    // callback.
                    mailRepository.removeEmailFromPendingList(pendingEmailEntity.uniqueId) {
                        Logger.d("Pending -> PendingActionsWorker.doWork()-> trySyncDraft() Draft mail by Index $index been removed from pending list")

                        checkAndRequest(
                            pendingList,
                            index + 1,
                            failedAtLeastOne,
                            finished,
                            failedAll
                        )

                    }
                },
                { state, _ ->
                    val it = (state as ErrorState).serverError
                    // Both branches call continueAfterError with the same arguments and differ
                    // only in logging. A NO_NETWORK error therefore still ends the walk here.
                    if (it.code != HTTPResponseCode.FAILED_AUTHENT.code) {
                        Logger.d("Work $id - Pending -> PendingActionsWorker.doWork()-> trySyncDraft() Calling Sync Draft API failed!!! index $index")

                        continueAfterError(
                            it,
                            pendingList,
                            index,
                            true,
                            finished,
                            failedAll
                        )
                    } else {
                        // as for a send, the draft stays pending and the next entries are tried
                        continueAfterError(it, pendingList, index, true, finished, failedAll)
                    }
                },
                null
            )
        }
    }

    /**
     * Maps a pending entry to the send request. Reply type, original mail id and folder functional
     * name are assigned on the built body rather than passed to the constructor call.
     */
    private fun toSendMailBody(pendingEmailEntity: PendingEmailEntity): SendMailBody {
        val sendMailBody = SendMailBody(
            pendingEmailEntity.toMail,
            pendingEmailEntity.cc,
            pendingEmailEntity.bcc,
            pendingEmailEntity.subject,
            pendingEmailEntity.body,
            pendingEmailEntity.from,
            pendingEmailEntity.requestReadReceipt,
            priority = pendingEmailEntity.priority
        )

        sendMailBody.apply {
            this.replyType = pendingEmailEntity.replyType
            this.originalMailId = pendingEmailEntity.originalMailId
            this.folderFunctionalName = pendingEmailEntity.folderFunctionalName
        }

        return sendMailBody
    }

    /**
     * Unlike the send body, this one carries cloudShareId and leaves out the read-receipt flag,
     * reply type, original mail id and folder name.
     */
    private fun toDraftRequestBody(pendingEmailEntity: PendingEmailEntity) = SaveAsDraftRequestBody(
        pendingEmailEntity.toMail,
        pendingEmailEntity.cc,
        pendingEmailEntity.bcc,
        pendingEmailEntity.subject,
        pendingEmailEntity.body,
        pendingEmailEntity.from,
        cloudShareId = pendingEmailEntity.cloudShareId,
        priority = pendingEmailEntity.priority
    )

    /**
     * Loads the cached mail headers recorded for this type, READ or UNREAD, and hands them to
     * applyReadChange.
     */
    private fun requestReadChange(
        currentAction: PendingAction,
        completer: CallbackToFutureAdapter.Completer<Result>
    ) {
        pendingActionCache.loadMailHeadersForAction(currentAction) {
            applyReadChange(currentAction, completer, it)
        }
    }

    /**
     * No headers means the loop moves to the next type. Offline ends the run with retry and keeps
     * the cache. Otherwise one remote call covers every header, and both its callbacks lead back
     * into the loop or end the run.
     */
    private fun applyReadChange(
        currentAction: PendingAction,
        completer: CallbackToFutureAdapter.Completer<Result>,
        mailHeaders: List<MailHeaderModelUi>
    ) {
        // An empty list is the normal case for a type with nothing cached. This is how the loop
        // skips types when the count is above zero.
        if (mailHeaders.isNotEmpty()) {
            if (ConnectivityChecker(context).isConnected()) {

                val readUnReadAction =
                    if (currentAction == PendingAction.READ) ReadUnreadAction.READ
                    else ReadUnreadAction.UNREAD

                mailRepository.changeReadStateDistant(
                    mailHeaders,
                    readUnReadAction,
                    { onReadChanged(currentAction, completer) }) {
                    onReadError(completer, currentAction, it)
                }

            } else {
                Logger.d("Work $id - Pending -> PendingActionsWorker.doWork()-> completer retry")
                completeWith(completer, Result.retry())
            }

        } else {
            requestActionCount(nextAction(currentAction), completer)
        }
    }

    /**
     * Called from the error callback of changeReadStateDistant with the ServerError it reports.
     */
    private fun onReadError(
        completer: CallbackToFutureAdapter.Completer<Result>,
        currentAction: PendingAction,
        error: ServerError
    ) {
        // NO_NETWORK and FAILED_AUTHENT end with retry and keep the cached actions. Any other
        // error deletes every cached action of this type before moving on, so those items are not
        // sent again.
        if (error.code == HTTPResponseCode.NO_NETWORK.code || error.code == HTTPResponseCode.FAILED_AUTHENT.code) {
            Logger.d("Work $id - Pending -> PendingActionsWorker.doWork()-> completer retry")
            completeWith(completer, Result.retry())

        } else {
            pendingActionCache.deletePendingActionsByType(
                currentAction,
                onDeleted = { retryReadAction(currentAction, completer) }
            )
        }
    }

    /**
     * Cached actions of this type are deleted only after the server accepted the change. The loop
     * advances from the delete callback, so the next count is read after the deletion has
     * finished.
     */
    private fun onReadChanged(
        currentAction: PendingAction,
        completer: CallbackToFutureAdapter.Completer<Result>
    ) {
        pendingActionCache.deletePendingActionsByType(
            currentAction,
            onDeleted = { advanceReadAction(currentAction, completer) }
        )
    }

    /**
     * Moves to the next type in the cycle, reached once the accepted READ or UNREAD items are
     * deleted.
     */
    private fun advanceReadAction(
        currentAction: PendingAction,
        completer: CallbackToFutureAdapter.Completer<Result>
    ) {
        requestActionCount(nextAction(currentAction), completer)
    }

    /**
     * Reached after a non-network, non-auth error dropped this type's items. It also just advances
     * to the next type and sets no retry result.
     */
    private fun retryReadAction(
        currentAction: PendingAction,
        completer: CallbackToFutureAdapter.Completer<Result>
    ) {
        requestActionCount(nextAction(currentAction), completer)
    }

    /**
     * Flag counterpart of requestReadChange: the cache returns MailId values for FLAG or UN_FLAG
     * rather than full headers.
     */
    private fun requestFlagChange(
        currentAction: PendingAction,
        completer: CallbackToFutureAdapter.Completer<Result>
    ) {
        pendingActionCache.getPendingMailIds(currentAction) {
            applyFlagChange(currentAction, completer, it)
        }
    }

    /**
     * Same three cases as applyReadChange: no ids advance to the next type, offline retries with
     * the cache kept, and otherwise one remote call sends every id.
     */
    private fun applyFlagChange(
        currentAction: PendingAction,
        completer: CallbackToFutureAdapter.Completer<Result>,
        pendingMailIDs: List<MailId>
    ) {

        if (pendingMailIDs.isNotEmpty()) {
            if (ConnectivityChecker(context).isConnected()) {
                // FLAG maps to ADD_FLAG. UN_FLAG, the only other type routed here by
                // handleActionCount, maps to REMOVE_FLAG.
                val flagAction =
                    if (currentAction == PendingAction.FLAG) FlagAction.ADD_FLAG else FlagAction.REMOVE_FLAG

                mailRepository.changeFlagStateDistant(pendingMailIDs, flagAction,
                    { onFlagChanged(currentAction, completer) }) {
                    onFlagError(
                        completer,
                        currentAction,
                        it
                    )
                }
            } else {
                Logger.d("Work $id - Pending -> PendingActionsWorker.doWork()-> completer retry")
                completeWith(completer, Result.retry())
            }

        } else {
            requestActionCount(nextAction(currentAction), completer)
        }
    }

    private fun onFlagError(
        completer: CallbackToFutureAdapter.Completer<Result>,
        currentAction: PendingAction,
        serverError: ServerError
    ) {
        // Same rule as for read/unread: NO_NETWORK and FAILED_AUTHENT retry with the actions kept,
        // and other errors drop all actions of this type before moving on.
        if (serverError.code == HTTPResponseCode.NO_NETWORK.code || serverError.code == HTTPResponseCode.FAILED_AUTHENT.code) {
            Logger.d("Work $id - Pending -> PendingActionsWorker.doWork()-> completer retry")
            completeWith(completer, Result.retry())

        } else {
            pendingActionCache.deletePendingActionsByType(
                currentAction,
                onDeleted = { retryFlagAction(currentAction, completer) }
            )
        }
    }

    /**
     * Runs after the failed flag items were deleted. Like the success path, it advances to the
     * next type instead of setting a retry result.
     */
    private fun retryFlagAction(
        currentAction: PendingAction,
        completer: CallbackToFutureAdapter.Completer<Result>
    ) {
        requestActionCount(nextAction(currentAction), completer)
    }

    /**
     * Deletion by type happens only after the server accepted the flag change. Advancing waits for
     * the delete callback.
     */
    private fun onFlagChanged(
        currentAction: PendingAction,
        completer: CallbackToFutureAdapter.Completer<Result>
    ) {
        pendingActionCache.deletePendingActionsByType(
            currentAction,
            onDeleted = { advanceFlagAction(currentAction, completer) }
        )
    }

    /**
     * After UN_FLAG this wraps to READ, and the loop ends only when the count reaches zero.
     */
    private fun advanceFlagAction(
        currentAction: PendingAction,
        completer: CallbackToFutureAdapter.Completer<Result>
    ) {
        requestActionCount(nextAction(currentAction), completer)
    }

    // Cycles READ -> UNREAD -> FLAG -> UN_FLAG -> READ
    private fun nextAction(currentAction: PendingAction): PendingAction = when (currentAction) {
        // handleActionCount only dispatches these four types, so the else branch below is reached
        // from UN_FLAG.
        PendingAction.READ -> PendingAction.UNREAD
        PendingAction.UNREAD -> PendingAction.FLAG
        PendingAction.FLAG -> PendingAction.UN_FLAG
        else -> PendingAction.READ
    }

    /**
     * The single place where the worker's future receives its result. Every branch that ends
     * either phase goes through here.
     */
    fun completeWith(completer: CallbackToFutureAdapter.Completer<Result>, result: Result) {
        Logger.d("Work $id - Pending -> complete result $result")
        completer.set(result)
    }

    /**
     * Only the send path calls this, so sync-draft, read and flag errors are not tracked. The verb
     * and source are fixed strings, and VALUE carries the raw error code.
     */
    private fun reportApiError(errorCode: Int) {
        analyticsService.trackEvent(
            AnalyticsEvent.API_ERROR, mapOf(
                AnalyticsParam.API_VERB to "send_mail",
                AnalyticsParam.ACTION_SOURCE to "pending_action",
                AnalyticsParam.VALUE to errorCode
            )
        )
    }

}
