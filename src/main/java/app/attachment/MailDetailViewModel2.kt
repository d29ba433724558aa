package app.attachment

import app.ads.AdScreen
import app.ads.AdvertisementService
import android.app.Application
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter
import androidx.paging.map
import com.talnora.ene.MailApp
import com.talnora.ene.R
import com.talnora.ene.data.repository.AnalyticsRepository
import com.talnora.ene.data.repository.AttachmentRepository
import com.talnora.ene.data.repository.MailDetailRepository
import com.talnora.ene.data.repository.MailRepository
import com.talnora.ene.db.model.AttachmentDb
import com.talnora.ene.model.ServerError
import com.talnora.ene.model.modelUi.AddAttachmentInfoModelUi
import com.talnora.ene.model.modelUi.AttachmentModelUi
import com.talnora.ene.model.modelUi.MailBodyEntityModelUi
import com.talnora.ene.model.modelUi.MailHeaderModelUi
import com.talnora.ene.model.response.FlagAction
import com.talnora.ene.model.response.FlagUser
import com.talnora.ene.model.response.SendingMailErrorStatus
import com.talnora.ene.model.response.SignalAction
import com.talnora.ene.model.response.VirtualFolder
import com.talnora.ene.model.response.isCategory
import com.talnora.ene.model.response.isInboxFuncName
import event.Event
import io.realm.Realm
import io.realm.RealmResults
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import app.paging.PagerHolder
import app.mail.AttachmentFiles
import app.mail.LoadState
import app.mail.ServerErrorException
import kotlin.coroutines.resume

/**
 * ViewModel for a folder's attachment list and the mail actions started from it. Feedback reaches
 * the UI only through messageLiveData and the loading flag.
 */
class MailDetailViewModel2(
    application: Application,
    private val attachmentRepository: AttachmentRepository,
    private val mailRepository: MailRepository,
    private val mailDetailRepository: MailDetailRepository,
    private val pagedCache: PagerHolder,
    private val advertisementService: AdvertisementService,
    analyticsRepository: AnalyticsRepository,
    private val externalScope: CoroutineScope
) : BaseAdViewModel(
    application,
    advertisementService,
    analyticsRepository
) {

    /**
     * Set true when a mail body request starts. Only the body callbacks set it back to false.
     */
    private val loading = ObservableBoolean(false)
    private val messageLiveData = MutableLiveData<Event<String>>()

    /**
     * Tag of the selected mail folder whose attachments are loaded.
     */
    var mailFolder: String = ""

    /**
     * In-memory cache of the attachments whose expanded state is shown in the UI.
     */
    private val expandedAttachments: MutableSet<AttachmentModelUi> = mutableSetOf()
    /**
     * Held in a field so its Realm change listener keeps firing, because Realm stops notifying
     * listeners on results that are no longer referenced. onCleared removes the listener.
     */
    private var currentAttachmentResults: RealmResults<AttachmentDb>? = null

    /**
     * Opened on first use and confined to the thread that opens it. getRealm and
     * observeAttachments must run on that thread.
     */
    @get:JvmName("lazyRealm")
    private val realm: Realm by lazy { Realm.getDefaultInstance() }

    /**
     * Uses quantity 1 because a single mail is moved. The folder text is formatted into the plural
     * string.
     */
    private fun getMoveToFolderMessage(folderDest: String): String {
        return if (folderDest == "SF_ARCHIVE") {
            getApplication<MailApp>().applicationContext.getString(R.string.archive_confirmation)
        } else {
            getApplication<MailApp>().applicationContext.resources.getQuantityString(
                R.plurals.move_to_folder_confirmation,
                1,
                folderDest
            )
        }
    }

    /**
     * Returns the user-readable message for the signal action performed.
     * @param action The action performed
     * @return Message describing the action done
     */
    private fun getSignalActionMessage(action: SignalAction): String {
        return if (action == SignalAction.SIGNAL_AS_SPAM) {
            getApplication<MailApp>().applicationContext.resources.getQuantityString(R.plurals.action_spam, 1)
        } else {
            // Unspam
            getApplication<MailApp>().applicationContext.resources.getQuantityString(R.plurals.action_ham, 1)
        }
    }

    /**
     * Marks the paged attachment data as stale.
     */
    private fun refreshPagedCache() {
        // Makes the paging source reload, so the next page list reflects the changed Realm rows.
        pagedCache.invalidate()
    }

    /**
     * Moves the mail out of its current folder to [folderDest]; [folderName] is the destination name
     * used in the confirmation message.
     */
    private fun moveMailToFolder(
        mailHeader: MailHeaderModelUi,
        folderDest: String,
        target: MailDetailViewModel2,
        folderName: String
    ) {
        //mailHeader.id.folder: current folder
        //folderDest: the folder to move to
        //folderName: the name of the folder to move to
        val folder = mailHeader.id.folder
        // Show a confirmation once the move succeeded
        val onSuccess = {
            postMoveMessage(
                target,
                folderName
            )
        }
        // Show a general error when the move failed
        val onError = { error: ServerError -> onMoveError(target, error) }
        // Every source and destination pair goes through moveMails except newsletters to inbox.
        if (folder != VirtualFolder.NEWSLETTERS.funcName || !folderDest.isInboxFuncName) {
            mailRepository.moveMails(
                listOf(mailHeader.id.msgId),
                folder,
                folderDest,
                onSuccess,
                onError
            )
        } else {
            // Moving from newsletters to the inbox removes the newsletter flag instead
            mailRepository.changeTagFlagState(
                listOf(mailHeader.id),
                FlagUser.NEWSLETTER,
                FlagAction.REMOVE_FLAG,
                folder,
                folderDest,
                onSuccess,
                onError
            )
        }
    }

    private fun postMoveMessage(target: MailDetailViewModel2, folderName: String) {
        // The repository callbacks may run off the main thread, and LiveData setValue must run on
        // it.
        target.runOnUi { emitMoveMessage(target, folderName) }
    }

    private fun emitMoveMessage(target: MailDetailViewModel2, folderName: String) {
        target.messageLiveData.value = Event(
            target.getMoveToFolderMessage(folderName)
        )
    }

    private fun onMoveError(target: MailDetailViewModel2, error: ServerError) {
        target.runOnUi { emitGeneralError(target) }
    }

    private fun emitGeneralError(target: MailDetailViewModel2) {
        target.messageLiveData.setValue(
            Event(target.getApplication<MailApp>().applicationContext.getString(R.string.general_error))
        )
    }

    private fun signalAsSpamOrPhishingAction(
        mailHeader: MailHeaderModelUi,
        target: MailDetailViewModel2,
        action: SignalAction
    ) {
        // Category folders are reported to the repository through the last argument, isCategory().
        val mailFolder = mailHeader.id.folder
        target.mailRepository.signalAsSpamOrPhishingDistant(
            listOf(mailHeader.id), listOf(
                mailHeader
            ), action, { list ->
                onSpamSuccess(
                    target,
                    action,
                    list
                )
            }, { onSpamError(target, it) }, mailFolder.isCategory
        )
    }

    private fun onSpamError(target: MailDetailViewModel2, error: ServerError) {
        target.runOnUi { emitSpamGeneralError(target) }
    }

    private fun emitSpamGeneralError(target: MailDetailViewModel2) {
        target.messageLiveData.setValue(
            Event(target.getApplication<MailApp>().applicationContext.getString(R.string.general_error))
        )
    }

    private fun onSpamSuccess(
        target: MailDetailViewModel2,
        action: SignalAction,
        it: List<*>
    ) {
        target.runOnUi { emitSpamMessage(target, action) }
    }

    private fun emitSpamMessage(
        target: MailDetailViewModel2,
        action: SignalAction
    ) {
        target.messageLiveData.setValue(
            Event(
                target.getSignalActionMessage(action)
            )
        )
    }

    private fun onUndeleteDone() {}

    /**
     * Delete mail on the distant server.
     * @param uid The mail to delete
     */
    fun deleteMailDistant(uid: Long, mailFolder: String, isDraft: Boolean) {
        // Runs in externalScope rather than viewModelScope, so clearing the ViewModel does not
        // cancel a started deletion.
        externalScope.launch {
            val result = mailRepository.deleteMailDistant(
                listOf(uid),
                emptyList(),
                mailFolder,
                isDraft
            )
            // LOADING and SUCCESS post nothing. Only an error other than BAD_MAIL_ID shows a
            // message.
            when (result.status) {
                LoadState.LOADING -> {

                }

                LoadState.SUCCESS -> {
                    runOnUi {
                    }
                }

                LoadState.ERROR -> {
                    // Expects the error to be a ServerErrorException. Any other type fails the
                    // cast inside the coroutine.
                    when ((result.error as ServerErrorException).error.code) {
                        SendingMailErrorStatus.BAD_MAIL_ID.code -> {
                            //we won't display any error
                        }

                        else -> {
                            // setValue requires the main thread, and this coroutine runs on
                            // externalScope's dispatcher.
                            runOnUi {
                                messageLiveData.value =
                                    Event(getApplication<MailApp>().applicationContext.getString(R.string.general_error))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Deletes a mail locally without server interaction.
     * @param uid The unique identifier of the mail to remove
     */
    fun deleteLocalMail(uid: Long, mailFolder: String) {
        // Uses the same background path as the other mail actions, so the database writes stay off
        // the caller's thread.
        runInBackground {
            deleteLocalMailAndAttachments(
                uid,
                mailFolder
            )
        }
    }

    private fun deleteLocalMailAndAttachments(uid: Long, mailFolder: String) {
        // Deleting the attachments of the mail from local database
        attachmentRepository.deleteMailAttachments(uid)
        // Attachments are removed before the mail row, so none remain for a uid whose mail is
        // already gone.
        mailRepository.deleteLocalMails(listOf(uid), mailFolder, true)
    }

    /**
     * Returns the attachment info from the mail body if present, else from the database.
     * If neither has it, a new one is built from the attachment, saved to the database and returned.
     */
    suspend fun getAttachmentWithInfo(attachment: AttachmentModelUi): AddAttachmentInfoModelUi? {
        // load the mail body
        val mailBody: MailBodyEntityModelUi? =
            fetchMailBody(attachment)
        // A failed body load resumes with null, so this function returns null and does not throw.
        if (mailBody == null) {
            return null
        } else {
            //local attachment
            mailBody.attachment?.forEach {
                // Non-local return from the inline forEach. The first attachment in the body with
                // the same link wins.
                if (it.attachmentLink == attachment.attachmentLink) return it
            }

            //try to get attachment from db
            attachment.attachmentLink.let {
                val dbAttachmentInfo = mailRepository.getAttachmentInfo(it)
                if (dbAttachmentInfo != null){
                    return dbAttachmentInfo
                }else{
                    //save attachment to db
                    val attachmentToSave = AddAttachmentInfoModelUi(
                        attachmentId = AttachmentFiles.makeUniqueId(
                            attachment.mailFolder+"_"+attachment.mailUID
                        ),
                        attachmentName = attachment.filename,
                        attachmentLink = attachment.attachmentLink,
                        attachmentSize = attachment.size,
                        mimeType = attachment.type,
                        rank = attachment.rank
                    )
                    // Saved before returning, so the next call for this link is answered from the
                    // database.
                    mailRepository.insertAttachmentInfo(attachmentToSave)
                    return attachmentToSave
                }
            }
        }
    }

    /**
     * Loads the paged attachments of the current mail folder, restores their expanded state
     * and filters out deleted ones.
     */
    fun loadAttachments(): Flow<PagingData<AttachmentModelUi>> {
        val loadedAttachments: Flow<PagingData<AttachmentModelUi>> =
            attachmentRepository.loadAttachments(mailFolder)
        return loadedAttachments.map { pagingData ->
            pagingData
                .map { attachment ->
                    // Copy the expanded state of the matching cached attachment
                    val expandedAttachments: Set<AttachmentModelUi> = getExpandedAttachments()
                    // The loop does not stop at a match. If several cached entries share a link,
                    // the last one in the set's iteration order decides.
                    for (expandedAttachment in expandedAttachments) {
                        if (attachment.attachmentLink ==
                            expandedAttachment.attachmentLink) {
                            // Mutates the paged item itself, so the UI gets the cached expanded
                            // state without a copy.
                            attachment.isExpanded = expandedAttachment.isExpanded
                        }
                    }
                    attachment
                }
                // Filter deleted attachments for emission.
                .filter { !it.isDeleted }
        }.cachedIn(viewModelScope)
    }

    fun getExpandedAttachments(): Set<AttachmentModelUi> = expandedAttachments

    suspend fun fetchMailBody(attachment: AttachmentModelUi): MailBodyEntityModelUi? {
        // Suspends until one of the two callbacks resumes the continuation. Cancelling the caller
        // leaves the request running.
        return suspendCancellableCoroutine { c ->
            loading.set(true)

            mailDetailRepository.loadMailBody(
                attachment.mailUID,
                attachment.mailFolder,
                MailBodyCallback(c, this),
                MailBodyErrorCallback(c, this)
            )
        }
    }


    /**
     * Wrapper around getting a given mail from its unique id. Allows the data access layer to stay mostly hidden from clients.
     * @param uniqueId The unique id to query
     * @param done Callback that is called with the result
     */
    fun subscribeMailInDb(uniqueId: String, done: (Any?) -> Unit): Job =
        externalScope.launch {
            // done is called on externalScope's dispatcher, not on the main thread.
            done.invoke(
                mailRepository.getMailInDbFromUniqueId(
                    uniqueId
                )
            )
        }


    /** Runs [block] on the main thread, where the live data are set. */
    private fun runOnUi(block: () -> Unit) {
        viewModelScope.launch { block() }
    }

    /** Runs [block] off the main thread, in the app's scope. */
    private fun runInBackground(block: () -> Unit) {
        externalScope.launch { block() }
    }

    fun getMessageLiveData(): MutableLiveData<Event<String>> = messageLiveData

    fun getRealm(): Realm = realm

    /**
     * Sets up attachment observation: the paged cache is invalidated whenever the attachments
     * of the given filter type change.
     */
    fun observeAttachments(filterType: String) {
        // Find the RealmResults and keep what you'll need from it
        currentAttachmentResults =
            getRealm().where(AttachmentDb::class.java)
                .equalTo(
                    "filterType",
                    filterType
                )
                .findAll()

        // Invalidate PagedList
        currentAttachmentResults?.addChangeListener { _, _ -> refreshPagedCache() }
    }

    fun getLoadingState(): ObservableBoolean = loading

    /**
     * Moves a mail to a different folder.
     * @param mailHeader The mail to move
     * @param folderDest Destination folder identifier
     * @param folderName Destination folder display name
     */
    fun moveMail(mailHeader: MailHeaderModelUi, folderDest: String, folderName: String) {
        // Passes this ViewModel as target, so the callbacks post to its messageLiveData.
        runInBackground { moveMailToFolder(mailHeader, folderDest, this, folderName) }
    }

    /**
     * Restores a locally deleted mail and its attachments.
     */
    fun undeleteMail(uid: Long, mailFolder: String) {
        // Unlike deleteLocalMail, both repository calls run on the calling thread.
        attachmentRepository.undeleteMailAttachments(uid)
        mailRepository.undeleteMailHeaders(listOf(uid), mailFolder)
        // The UI hop runs only after both restores have returned.
        runOnUi { onUndeleteDone() }
    }

    fun signalAsSpamOrPhishing(mailHeader: MailHeaderModelUi, action: SignalAction) {
        runInBackground { signalAsSpamOrPhishingAction(mailHeader, this, action) }
    }

    override fun isAdEnabled(): Boolean =
        advertisementService.canShowOnScreen(AdScreen.SYSTEM_FOLDER_MAIL_LIST)

    override fun onCleared() {
        // Listeners are detached before the Realm closes. If the lazy Realm was never used, this
        // line opens an instance and closes it again.
        currentAttachmentResults?.removeAllChangeListeners()
        realm.close()

        super.onCleared()
    }

    private class MailBodyErrorCallback(
        private val continuation: CancellableContinuation<MailBodyEntityModelUi?>,
        private  val viewModel: MailDetailViewModel2
    ) :
        (ServerError) -> Unit {
        override fun invoke(error: ServerError) {
            onMailBodyError(error)
        }

         fun onMailBodyError(error: ServerError) {
            // The check skips a callback that arrives after cancellation or after a resume, since
            // resuming a continuation twice throws.
            if (continuation.isActive) {
                viewModel.loading.set(false)
                viewModel.messageLiveData.value =
                    Event(viewModel.getApplication<MailApp>().applicationContext.getString(R.string.general_error))
                // Resumes with null after posting the error, so the caller gets no body instead of
                // an exception.
                continuation.resume(null)
            }
        }
    }

    private class MailBodyCallback(private val continuation: CancellableContinuation<MailBodyEntityModelUi?>,
                                   private val viewModel: MailDetailViewModel2) :
        (MailBodyEntityModelUi) -> Unit {
        override fun invoke(mailBody: MailBodyEntityModelUi) {
            onMailBodyLoaded(mailBody)
        }

        fun onMailBodyLoaded(mailBody: MailBodyEntityModelUi) {
            // The same guard as the error path. Loading is cleared only when this callback
            // actually completes the request.
            if (continuation.isActive) {
                viewModel.loading.set(false)
                continuation.resume(mailBody)
            }
        }
    }

}
