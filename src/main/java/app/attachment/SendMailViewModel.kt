/*
 * Drives the mail compose screen: it holds the editable recipient, subject and body fields, the
 * selected signature and sender alias, and the current server draft (mailBody). Files reach the
 * draft through three sequential pipelines: regular attachments, inline embedded images, and drive
 * files collected into a share link. Each pipeline has a queue, a slot for the item in flight, and
 * a check-and-continue method that removes the finished item and starts the next one. Deletion
 * requests are collected in queues published through attachmentDeleteQueue and shareDeleteQueue,
 * and are only processed while no upload of that kind is running. Drafts are saved through
 * saveAsDraft. sendMail sends the message and, on a failure other than a timeout, stores it
 * locally as a pending mail.
 */
package app.attachment

import android.Manifest
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import analytics.AnalyticsEvent
import analytics.AnalyticsService
import app.cache.AppLocalCache
import app.drive.DriveUploadManager
import app.executors.AppExecutors
import inappreview2.ProcessInAppReviewUxAction
import model.ReviewTrigger
import logging.Logger
import app.session2.SessionPreferences
import app.utils.resolveCidLinks
import app.utils.toCidReferences
import app.utils.PermissionUtils
import com.talnora.ene.MailApp
import com.talnora.ene.R
import com.talnora.ene.data.repository.AliasFromRepository
import com.talnora.ene.data.repository.ContactsRepository
import com.talnora.ene.data.repository.DriveRepository
import com.talnora.ene.data.repository.EmbeddedRepository
import com.talnora.ene.data.repository.MailBodyImage
import com.talnora.ene.data.repository.MailBodyImageHandler
import com.talnora.ene.data.repository.MailDetailRepository
import com.talnora.ene.data.repository.MailRepository
import com.talnora.ene.data.repository.SignaturesRepository
import com.talnora.ene.model.AttachmentConfiguration
import com.talnora.ene.model.AttachmentForQueue
import com.talnora.ene.model.AttachmentInfoModel
import com.talnora.ene.model.DriveFileForQueue
import com.talnora.ene.model.EmbeddedForQueue
import com.talnora.ene.model.EmbeddedImageInfo
import com.talnora.ene.model.ServerError
import com.talnora.ene.model.ShareConfiguration
import com.talnora.ene.model.UploadFileInfo
import com.talnora.ene.model.mapper.AttachmentEntityMapper
import com.talnora.ene.model.mapper.AttachmentModelMapper
import com.talnora.ene.model.modelUi.AddAttachmentInfoModelUi
import com.talnora.ene.model.modelUi.MailBodyEntityModelUi
import com.talnora.ene.model.modelUi.MailBodyHeaderModelUi
import com.talnora.ene.model.modelUi.ShareFileModelUi
import com.talnora.ene.model.response.AddEmbeddedResponseEntity
import com.talnora.ene.model.response.AliasFromEntity
import com.talnora.ene.model.response.AttachmentViewMode
import com.talnora.ene.model.response.BCCList
import com.talnora.ene.model.response.CCList
import com.talnora.ene.model.response.ComposeMailMode
import com.talnora.ene.model.response.FromList
import com.talnora.ene.model.response.HTTPResponseCode
import com.talnora.ene.model.response.MailId
import com.talnora.ene.model.response.PendingAction
import com.talnora.ene.model.response.PendingEmailEntity
import com.talnora.ene.model.response.Priority
import com.talnora.ene.model.response.ReplyToList
import com.talnora.ene.model.response.ReplyType
import com.talnora.ene.model.response.SaveAsDraftRequestBody
import com.talnora.ene.model.response.SendDriveFileEntity
import com.talnora.ene.model.response.SendMailBody
import com.talnora.ene.model.response.SendingMailErrorStatus
import com.talnora.ene.model.response.ShareContentAction
import com.talnora.ene.model.response.ShareEntity
import com.talnora.ene.model.response.SignatureEntity
import com.talnora.ene.model.response.SpamRating
import com.talnora.ene.model.response.SystemFolder
import com.talnora.ene.model.response.ToList
import com.talnora.ene.model.sealed.AddAttachmentState
import com.talnora.ene.model.sealed.ErrorState
import app.mail.AttachmentFiles
import com.talnora.ene.util.FailedMailAction
import app.mail.FilePath
import app.mail.ImageTagHtml
import app.mail.MailtoParams
import app.mail.ConnectivityChecker
import app.mail.isOnWifi
import app.mail.LoadState
import app.mail.ServerErrorException
import app.mail.ShareMessageBuilder
import app.mail.SignatureFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.LinkedList
import java.util.Queue
import javax.inject.Inject

/**
 * Of the injected collaborators, dispatcher is used only to run the in-app review action after a
 * successful send. Every other coroutine here names its Dispatchers explicitly. contactsRepository
 * is only used during init.
 */
class SendMailViewModel @Inject constructor(
    application: Application,
    private var mailRepository: MailRepository,
    private val embeddedRepository: EmbeddedRepository,
    contactsRepository: ContactsRepository,
    private val contactManager: AppLocalCache,
    private val appExecutors: AppExecutors,
    private var mailDetailRepository: MailDetailRepository,
    private val signaturesRepository: SignaturesRepository,
    private val aliasFromRepository: AliasFromRepository,
    private val driveRepository: DriveRepository,
    private val sharedPreferencesHelper: SessionPreferences,
    val okHttpClient: OkHttpClient,
    private val handler: MailBodyImageHandler,
    private val analyticsService: AnalyticsService,
    private val processInAppReviewUxAction: ProcessInAppReviewUxAction,
    private val dispatcher: CoroutineDispatcher
) : ServerErrorViewModel(application) {

    var attachmentChecked: Boolean = false
    private var signature: SignatureEntity? = null
    private var mailBody: MailBodyEntityModelUi? = null
    private var subject: String? = null
    /**
     * Set when a drive file upload succeeds. hasChanges reports it as an unsaved change, and
     * commitChanges clears it.
     */
    private var needsRefresh: Boolean = false
    /**
     * True while a full draft save is running; embedded-only saves leave it untouched. While it is
     * true, the enqueue methods only append to their queues instead of starting an upload.
     */
    private var draftInProgress: Boolean = false
    /**
     * True while a server attachment deletion is in flight. addAttachmentToQueue then only
     * enqueues, and deleteAttachmentInList does not start another deletion.
     */
    private var attachmentDeleting: Boolean = false
    private var embeddedUploading: Boolean = false
    /**
     * True while a share file deletion is in flight. New drive uploads are then only enqueued, and
     * deleteFileFromShare waits.
     */
    private var driveDeleting: Boolean = false
    /**
     * The item each pipeline is uploading right now; null means the pipeline is idle. The
     * check-and-continue methods only advance when their slot is null, so each upload method
     * clears its slot before calling them.
     */
    private var attachmentToUpload: AttachmentForQueue? = null
    private var embeddedToUpload: EmbeddedForQueue? = null
    private var driveFileToUpload: DriveFileForQueue? = null
    /**
     * The request body most recently given to requestAttachmentDeletion or
     * cancelQueuedAttachments. deleteAttachment forwards it to the repository.
     */
    private var saveAsDraftBody: SaveAsDraftRequestBody? = null
    var saveDraftPending: Boolean = false
    /**
     * Both flags can be set at once. The priority getter gives HIGH precedence, and
     * setupFromMailEntity only ever sets them, never clears them.
     */
    var highPriority: Boolean = false
    var lowPriority: Boolean = false
    /**
     * Guards sendMail against a second concurrent send. Only the failure callback resets it, so
     * after a successful send any further sendMail call returns immediately.
     */
    var sending: Boolean = false
        private set

    /**
     * The three text channels for the UI. errorMessage carries general errors, oversizedError
     * carries oversize uploads and a failed edit load, and shareMessage carries everything about
     * the share link.
     */
    val errorMessage = MutableLiveData<String?>()
    val oversizedError = MutableLiveData<String?>()
    val shareMessage = MutableLiveData<String?>()
    val attachmentConfiguration = AttachmentConfiguration()
    val shareConfiguration = ShareConfiguration()
    val loading = ObservableBoolean(false)
    val saving = ObservableBoolean(false)
    val progress = ObservableBoolean(false)
    val loadingState = ObservableBoolean(false)
    val toField = ObservableField<String>()
    /**
     * The baseline recipient string that hasChanges and commitChanges compare against in NEW_MAIL
     * and REPLY modes.
     */
    private var initialTo: String? = ""
    val ccField = ObservableField<String>()
    val bccField = ObservableField<String>()
    val subjectField = ObservableField<String>()
    /**
     * The body currently shown in the editor. originalBody holds the last body loaded or
     * committed, and hasChanges treats any difference between the two as an edit.
     */
    val bodyField = MutableLiveData<String?>()
    /**
     * Also the source body when inline images or a share change trigger a draft save, in
     * checkEmbeddedAndContinue and saveDraftAfterShareCreateOrDelete.
     */
    val originalBody = ObservableField<String>()
    /**
     * Images found in the body after embedded uploads, with protocol-relative and http sources
     * rewritten to https by embeddedImagesLoadedText.
     */
    val embeddedImages = MutableLiveData<List<MailBodyImage>>()
    /**
     * Receives the unique id of an embedded image whose upload failed, or that could not be
     * uploaded because the device was offline.
     */
    val failedAttachmentId = MutableLiveData<String>()
    /**
     * Starts as an empty list. addContacts appends into this same list and posts it again, so
     * device and web contacts accumulate in one list in whatever order their loaders finish.
     */
    val contacts = MutableLiveData<ArrayList<Any>?>().apply { value = ArrayList() }
    val mailBodyLive = MutableLiveData<MailBodyEntityModelUi>()
    /**
     * The composition space id. It is sent with every attachment, embedded image, draft and send
     * call, and freeCompositionSpace releases it.
     */
    var csid = ""
    var composeMode: ComposeMailMode = ComposeMailMode.NEW_MAIL
    /**
     * Reads isMailDriveEnabled on first access and keeps that value for the life of the view
     * model; isSending returns it.
     */
    private val lazyReady = lazy { sharedPreferencesHelper.isMailDriveEnabled() }
    /**
     * Passed into each AttachmentInfoModel, and summed by checkSizeAndUpload to get the size
     * already attached.
     */
    var attachmentFiles = ArrayList<AttachmentItem>()
    /**
     * This same LinkedList instance is what attachmentDeleteQueue publishes. The observer and the
     * deletion code therefore read and remove from one shared mutable queue rather than from a
     * snapshot.
     */
    private val attachmentIdsToDelete = LinkedList<String>()
    val attachmentDeleteQueue = MutableLiveData<Queue<String>>()
    /**
     * Shared with shareDeleteQueue in the same way: the published queue value is this list itself.
     */
    private val shareKeysToDelete = LinkedList<String>()
    val shareDeleteQueue = MutableLiveData<Queue<String>>()
    /**
     * Files held back so the user can confirm them when their combined size passes the threshold
     * while the device is not on Wi-Fi.
     */
    val largeFilesLive = MutableLiveData<List<UploadFileInfo>>()
    /**
     * Files too large for a regular attachment but within the share limits. They are offered so
     * they can be sent as drive files instead.
     */
    val pendingUploadFiles = MutableLiveData<List<UploadFileInfo>>()
    /**
     * Holds a string resource id, not text. resetErrors writes 0 to mean no error.
     */
    val sizeErrorMessage = MutableLiveData<Int>()
    /**
     * attachmentLock guards the attachment queue and also serializes saveAsDraft and
     * checkDriveFileAndContinue. embeddedLock guards the embedded queue, and driveLock is only
     * taken in addDriveFileToQueue.
     */
    private val attachmentLock = Any()
    private val embeddedLock = Any()
    private val driveLock = Any()
    /**
     * In each queue the head is the item being uploaded. It stays in the queue until its
     * check-and-continue call removes it, so the enqueue methods can treat an empty queue as an
     * idle pipeline.
     */
    private val attachmentQueue = arrayListOf<AttachmentForQueue>()
    val embeddedQueue = arrayListOf<EmbeddedForQueue>()
    private val driveFileQueue = arrayListOf<DriveFileForQueue>()
    /**
     * The sender address used for drafts and sends. It starts as the account address and changes
     * through selectAliasFrom or updateFromEmail.
     */
    var fromEmail: String = sharedPreferencesHelper.email
        private set
    private var initialFromEmail: String = sharedPreferencesHelper.email
    val aliases = MutableLiveData<List<AliasFromEntity>>()
    /**
     * True when more than one alias exists. For example, two aliases give true and a single alias
     * gives false.
     */
    val aliasNames: LiveData<Boolean> = aliases.map { it.size > 1 }
    /**
     * Server answers for inline images uploaded in the current batch, stamped with the queue
     * item's id and cid. They become cid: image sources once the embedded queue drains, and are
     * cleared after that draft save succeeds.
     */
    private val embeddedResponses = arrayListOf<AddEmbeddedResponseEntity>()
    /**
     * Keys of drive files uploaded but not yet attached to a share. They are consumed by
     * createDriveShare or addFilesToShare once the drive queue is empty.
     */
    private val driveKeys = arrayListOf<String>()
    /**
     * The share link attached to this mail; null means there is none. setShareEntity is the only
     * method that assigns it.
     */
    private var shareEntity: ShareEntity? = null

    init {
        // Load device contacts if permission is granted
        if (PermissionUtils.isPermissionGranted(application, Manifest.permission.READ_CONTACTS)) {
            // Device contacts are only read with READ_CONTACTS granted, while the web list below
            // is requested regardless. Both callbacks use postValue, so they may arrive on any
            // thread.
            contactManager.loadDeviceContacts { deviceContacts ->
                contacts.postValue(addContacts(deviceContacts, contacts.value))
            }
        }

        // Load web contacts and handle errors
        contactsRepository.getWebContactList(
            sharedPreferencesHelper.email,
            { contactList ->
                contacts.postValue(addContacts(contactList, contacts.value))
            },
            { error ->
                errorMessage.postValue(getErrorMessage(
                    ServerError(
                        HTTPResponseCode.ERROR_WITH_MESSAGE_CODE.code,
                        "",
                        R.string.faild_to_load_web_contact_list
                    )
                ))
            }
        )
    }

    /**
     * Mutates and returns the target itself rather than a copy. With a null target nothing is
     * added and null is what gets posted.
     */
    private fun addContacts(list: List<Any>, target: ArrayList<Any>?): ArrayList<Any>? {
        target?.addAll(list)
        return target
    }

    /**
     * Does not check READ_CONTACTS itself, unlike the load in init. Each call appends the device
     * contacts again to the shared list.
     */
    fun loadDeviceContacts() {
        contactManager.loadDeviceContacts { deviceContacts ->
            contacts.postValue(addContacts(deviceContacts, contacts.value))
        }
    }

    /**
     * Reads aliases from the local database on the IO dispatcher. Posting them also updates
     * aliasNames.
     */
    fun fetchAliases() {
        viewModelScope.launch(Dispatchers.IO) {
            val list = aliasFromRepository.loadAliasesFromListAtDB()
            aliases.postValue(list)
        }
    }

    /**
     * findLast returns the last file with this key, or null. Removing null leaves the list
     * unchanged, and the share configuration is rebuilt with the current expiry in both cases.
     */
    private fun removeShareFile(fileKey: String) {
        val uploadFile = shareConfiguration.shareFiles.value?.findLast { it.key == fileKey }
        shareConfiguration.shareFiles.value?.remove(uploadFile)
        AttachmentFiles.updateShareConfiguration(shareConfiguration, shareConfiguration.shareFiles.value, shareEntity?.expireAt, getApplication<Application>().resources)
    }

    /**
     * Same pattern as removeShareFile, matched by the item's unique id. An id that is not in the
     * list changes nothing except recomputing the configuration.
     */
    private fun removeAttachment(uniqueId: String) {
        val attachmentItem = attachmentConfiguration.attachments.value?.findLast { it.id == uniqueId }
        attachmentConfiguration.attachments.value?.remove(attachmentItem)
        AttachmentFiles.updateAttachmentConfiguration(attachmentConfiguration, attachmentConfiguration.attachments.value, getApplication<Application>().resources)
    }

    /**
     * Decides what happens to a mail the server refused. A parameter error makes the caller save
     * it as a draft and nothing is stored locally. Any other error stores a pending copy locally,
     * removes the local draft, and reports PENDING_ACTION.
     */
    private fun handleFailedCase(
        body: String,
        to: String,
        cc: String,
        bcc: String,
        updateEmbedded: Boolean,
        cloudShareId: String,
        priority: Priority,
        showError: Boolean,
        error: ServerError,
        failedType: PendingAction,
        csid: String,
        mailId: MailId?,
        replyInfo: Pair<ReplyType, MailId>? = null,
        onAction: (FailedMailAction) -> Unit
    ) {
        if (showError) {
            errorMessage.postValue(getErrorMessage(error))
        }
        // This check comes before the local save, so a mail the server rejected for its parameters
        // is never queued as pending.
        if (SendingMailErrorStatus.isSendingMailParameterError(error.code)) {
            onAction(FailedMailAction.SAVE_AS_DRAFT_ACTION)
            return
        }
        Logger.tree.w("Pending -> handleFailedCase() trying to save Draft in Local DB")
        val msgId = mailId?.msgId
        val pendingEmailEntity = buildPendingEmail(body, to, cc, bcc, csid, msgId, updateEmbedded, failedType, replyInfo, cloudShareId, priority)
        // The draft copy is deleted inside the save callback, so it is only removed after the
        // pending copy has been written. If there is no draft id, id 0 is passed.
        savePendingEmail(pendingEmailEntity) {
            mailRepository.deleteLocalMails(listOf(mailBody?.header?.id?.msgId ?: 0L), SystemFolder.SF_DRAFT.funcName, false)
            onAction(FailedMailAction.PENDING_ACTION)
        }
    }

    private fun savePendingEmail(pendingEmailEntity: PendingEmailEntity, onSaved: () -> Unit) {
        mailRepository.saveEmail(pendingEmailEntity, onSaved)
    }

    /**
     * Uploads one queued attachment on IO. On success it switches to Main to record the server
     * info and advance the queue. On error it removes the item from the list, reports the error,
     * and advances without switching threads.
     */
    private fun addAttachmentFromQueue(attachment: AttachmentForQueue) {
        // The slot is set before launching, so a checkAndContinue call arriving in between sees
        // the pipeline as busy and does not start a second upload.
        attachmentToUpload = attachment
        viewModelScope.launch(Dispatchers.IO) {
            val mailBodyEntity = mailBody
            val msgId = mailBodyEntity?.header?.id?.msgId
            Logger.tree.d("SendMailViewModel => addAttachment : called add attachment to mail, draft ID = $msgId")
            // onAttachmentBodyLoaded is handed over so the draft body the repository produces
            // while adding the file updates mailBody locally.
            val result = mailRepository.addAttachment(attachment.attachment, csid, mailBody, attachment.requestBody, this@SendMailViewModel::onAttachmentBodyLoaded)
            when (result) {
                is AddAttachmentState -> {
                    withContext(Dispatchers.Main) {
                        updateAttachment(attachment.uniqueId, result.addAttachmentInfoResponseEntity)
                        attachmentToUpload = null
                        checkAndContinue(attachment)
                    }
                }
                is ErrorState -> {
                    removeAttachment(attachment.uniqueId)
                    Logger.tree.d("SendMailViewModel => addAttachment : FAILED")
                    // ONE_ATTACHMENT_OVERSIZED goes to oversizedError; any other server error goes
                    // to the general errorMessage.
                    if (result.serverError.code == HTTPResponseCode.ONE_ATTACHMENT_OVERSIZED.code) {
                        oversizedError.postValue(getErrorMessage(result.serverError))
                    } else if (result.serverError.code == HTTPResponseCode.ONE_ATTACHMENT_OVERSIZED.code) {
                        oversizedError.postValue(getErrorMessage(result.serverError))
                    } else {
                        errorMessage.postValue(getErrorMessage(result.serverError))
                    }
                    Logger.tree.d("SendMailViewModel => called checkAndContinue from faild of saveAsDraft")
                    attachmentToUpload = null
                    checkAndContinue(attachment)
                }
                else -> {}
            }
        }
    }

    /**
     * Hops to the main thread and updates only the held draft. With onlyLocalUpdate the editor's
     * bodyField, originalBody and mailBodyLive are left as they are.
     */
    private fun onAttachmentBodyLoaded(mailBodyEntity: MailBodyEntityModelUi) {
        appExecutors.mainThread().execute {
            updateMailBody(mailBody = mailBodyEntity, onlyLocalUpdate = true)
            Logger.tree.d("SendMailViewModel => updateDraft : Update the mailBodyEntity, draft ID = ${mailBody?.header?.id?.msgId}")
        }
    }

    fun loadAttachmentsForDraft() {
        mailRepository.getAttachmentsForDraft(csid) { attachments ->
            setAttachmentsFromAll(AttachmentEntityMapper.fromAttachmentDbToEntityList(ArrayList(attachments)))
        }
    }

    /**
     * Fills the form from a loaded mail. The alias changes only when the first From address is a
     * known alias, and bodyField receives the raw message without a signature.
     */
    private fun setupFromMailEntity(model: MailBodyEntityModelUi) {
        model.header?.let { header ->
            selectAliasFrom(header.fromList)
            subject = header.subject.also { subjectField.set(it) }

            if (header.priority == Priority.HIGH) {
                highPriority = true
            } else if (header.priority == Priority.LOW) {
                lowPriority = true
            }
            bodyField.postValue(model.message)
        }
    }

    /**
     * Assembles the order: signature (when set), the empty share placeholder div, a dashed
     * separator, then the quoted message. With no signature, a message M becomes "<br/><div
     * id=...></div><br/>--------------------------<br/>M". appendShareLink later fills or removes
     * the placeholder.
     */
    private fun buildForwardBody(mailBody: MailBodyEntityModelUi): String {
        return StringBuilder().apply {
            signature?.let {
                append("<br/><br/>")
                append(it.signHtml.resolveCidLinks(it.signEmbeddedList?.signEmbedded))
            }

            append("<br/>")
            append("<div id=\"mail_compo_share_location\"></div>")

            append("<br/>")
            append("--------------------------")
            append("<br/>")
            append(mailBody.message)
        }.toString()
    }

    /**
     * Message first, then two breaks and the signature with its embedded image links resolved.
     * Without a signature the message is returned unchanged.
     */
    private fun buildBodyWithSignature(mailBody: MailBodyEntityModelUi): String {
        return StringBuilder().apply {
            append(mailBody.message)
            signature?.let {
                append("<br/><br/>")
                append(it.signHtml.resolveCidLinks(it.signEmbeddedList?.signEmbedded))
            }
        }.toString()
    }

    /**
     * A null body contributes nothing, so with no signature either the result is an empty string.
     */
    private fun addSignatureToBody(body: String?): String {
        return StringBuilder().apply {
            body?.let { append(it) }
            signature?.let {
                append("<br/><br/>")
                append(it.signHtml.resolveCidLinks(it.signEmbeddedList?.signEmbedded))
            }
        }.toString()
    }

    /**
     * When a signature is set, the body is first passed through toCidReferences with the
     * signature's embedded list. appendShareLink then fills the share placeholder. The subject
     * falls back to an empty string.
     */
    private fun buildSendMailBody(to: String, cc: String, bcc: String, body: String, csid: String, attachments: ArrayList<AddAttachmentInfoModelUi> = ArrayList(), replyInfo: Pair<ReplyType, MailId>? = null, msgId: Long?, updateEmbedded: Boolean, priority: Priority): SendMailBody {
        // The same transformation is applied in buildPendingEmail and buildSaveAsDraftBody, so all
        // three outgoing bodies treat the signature images alike.
        val bodyWithoutSign = signature?.let { body.toCidReferences(it.signEmbeddedList?.signEmbedded) } ?: body

        val sendMailBody = SendMailBody(to, cc, bcc, subjectField.get() ?: "", appendShareLink(bodyWithoutSign), fromEmail, updateEmbedded, csid, attachments, msgId, priority)
        replyInfo?.let {
            sendMailBody.replyType = it.first
            sendMailBody.originalMailId = it.second.msgId
            sendMailBody.folderFunctionalName = it.second.folder
        }
        return sendMailBody
    }

    /**
     * Builds the locally stored copy of a failed send, using the same body processing as
     * buildSendMailBody. Its attachment list only includes items that already carry server
     * attachmentInfo.
     */
    private fun buildPendingEmail(body: String, to: String, cc: String, bcc: String, csid: String, msgId: Long?, updateEmbedded: Boolean, failedType: PendingAction, replyInfo: Pair<ReplyType, MailId>?, cloudShareId: String, priority: Priority): PendingEmailEntity {
        val bodyWithoutSign = signature?.let {
            body.toCidReferences(it.signEmbeddedList?.signEmbedded)
        } ?: body

        val pendingEmail = PendingEmailEntity(
            to,
            cc,
            bcc,
            subjectField.get() ?: "",
            appendShareLink(bodyWithoutSign),
            fromEmail,
            updateEmbedded,
            failedType,
            csid = csid,
            draftId = msgId,
            attachmentList = extractAttachmentUis(attachmentConfiguration.attachments.value),
            cloudShareId = cloudShareId
        )
        replyInfo?.let {
            pendingEmail.replyType = it.first
            pendingEmail.originalMailId = it.second.msgId
            pendingEmail.folderFunctionalName = it.second.folder
        }
        pendingEmail.priority = priority
        return pendingEmail
    }

    /**
     * Items whose upload has not finished have no attachmentInfo and are skipped. A null list
     * yields an empty result.
     */
    private fun extractAttachmentUis(attachmentItems: ArrayList<AttachmentItem>?): ArrayList<AddAttachmentInfoModelUi> {
        val result = arrayListOf<AddAttachmentInfoModelUi>()
        attachmentItems?.forEach { item ->
            item.attachmentInfo?.let { result.add(it) }
        }
        return result
    }

    private fun currentAttachmentUis(): ArrayList<AddAttachmentInfoModelUi> {
        val result = arrayListOf<AddAttachmentInfoModelUi>()
        attachmentConfiguration.attachments.value?.forEach { item ->
            item.attachmentInfo?.let { result.add(it) }
        }
        return result
    }

    /**
     * A blank cloudShareId means the mail has no share. Otherwise the share is fetched, which also
     * checks its expiry.
     */
    private fun loadShareFromHeader(mailBody: MailBodyEntityModelUi) {
        mailBody.header?.let { header ->
            val cloudShareId = header.cloudShareId
            if (!cloudShareId.isBlank()) {
                loadShareExpiry(cloudShareId)
            }
        }
    }

    /**
     * With a share, the sender name is the display name of the alias matching fromEmail, or
     * fromEmail itself if that name is missing or empty. The share HTML replaces the placeholder,
     * or is appended after " <br/> " when there is no placeholder. Without a share, the
     * placeholder is simply removed.
     */
    private fun appendShareLink(body: String): String {
        return shareEntity?.let { share ->
            val fromDisplayName = aliases.value?.find { it.fromEmail == fromEmail }?.fromDisplayName ?: ""
            val senderName = if (fromDisplayName.isEmpty()) fromEmail else fromDisplayName
            val shareMessage = ShareMessageBuilder.buildShareHtml(getApplication(), share, senderName)
            if (body.contains("<div id=\"mail_compo_share_location\"></div>")) {
                body.replace("<div id=\"mail_compo_share_location\"></div>", shareMessage, false)
            } else {
                "$body <br/> $shareMessage"
            }
        } ?: body.replace("<div id=\"mail_compo_share_location\"></div>", "", false)
    }

    /**
     * Public entry for saving the draft. The actual request is built and launched in
     * launchSaveAsDraft, and the error callback receives the value of isSending().
     */
    fun saveAsDraft(
        toContent: String,
        ccContent: String,
        bccContent: String,
        body: String,
        updateEmbedded: Boolean,
        success: (MailBodyEntityModelUi) -> Unit,
        error: (Boolean) -> Unit,
        scanBody: ((String) -> String)? = null
    ) {
        // The saving indicator is only raised when isSending() reports false.
        if (!isSending()) {
            saving.set(true)
        }
        // The lock covers only the queue checks and the launch; the save itself runs later on the
        // IO dispatcher, outside the lock.
        synchronized(attachmentLock) {
            launchSaveAsDraft(body, toContent, ccContent, bccContent, updateEmbedded, success, { error(isSending()) }, scanBody)
        }
    }

    /**
     * Skips the save entirely, calling neither callback, if attachments are queued while deletions
     * are pending, or if any embedded image is still queued. When the queues allow it, the request
     * goes to mailRepository.saveAsDraft with the current connectivity state.
     */
    private fun launchSaveAsDraft(
        body: String,
        to: String,
        cc: String,
        bcc: String,
        updateEmbedded: Boolean,
        onSuccess: (MailBodyEntityModelUi) -> Unit,
        onError: () -> Unit,
        scanBody: ((String) -> String)?
    ) {
        if (attachmentQueue.isNotEmpty()) {
            if (!attachmentDeleteQueue.value.isNullOrEmpty()) {
                return
            }
        }
        if (embeddedQueue.isNotEmpty()) {
            return
        }
        // Embedded-only updates leave draftInProgress false, so uploads can still start while they
        // run.
        if (!updateEmbedded) {
            draftInProgress = true
        }
        Logger.tree.d("SendMailViewModel => saveAsDraft : called save as draft")

        // Launched in GlobalScope rather than viewModelScope, so the save is not cancelled when
        // the view model is cleared.
        GlobalScope.launch(Dispatchers.IO) {
            mailRepository.saveAsDraft(
                ConnectivityChecker(getApplication()).isConnected(),
                buildSaveAsDraftBody(to, cc, bcc, body),
                mailBody,
                updateEmbedded,
                { mailBodyEntityResponse, _, _ ->
                    val mailBodyEntity = setupMailBodyAttachment(mailBodyEntityResponse)
                    // For embedded-only saves, only the held draft is updated; otherwise the saved
                    // body is also pushed back into the editor and originalBody.
                    updateMailBody(mailBody = mailBodyEntity, onlyLocalUpdate = updateEmbedded)
                    draftInProgress = false
                    saving.set(false)
                    onSuccess(mailBodyEntity)
                },
                { _, _ ->
                    draftInProgress = false
                    saving.set(false)
                    onError()
                },
                scanBody
            )
        }
    }

    /**
     * Unlike the send and pending bodies, the draft body is not passed through appendShareLink.
     * The share travels as cloudShareId instead, which is the share key or an empty string.
     * messageId is null until a draft exists.
     */
    fun buildSaveAsDraftBody(to: String, cc: String, bcc: String, message: String): SaveAsDraftRequestBody {
        val bodyWithoutSign = signature?.let {
            message.toCidReferences(it.signEmbeddedList?.signEmbedded)
        } ?: message

        val requestBody = SaveAsDraftRequestBody(
            to,
            cc,
            bcc,
            subjectField.get() ?: "",
            bodyWithoutSign,
            fromEmail,
            cloudShareId = shareEntity?.key ?: "",
            priority = priority
        )
        requestBody.csid = csid
        requestBody.messageId = mailBody?.header?.id?.msgId
        return requestBody
    }

    /**
     * HIGH takes precedence over LOW. With both flags true the result is HIGH; with neither it is
     * NORMAL.
     */
    val priority: Priority
        get() {
            if (highPriority) {
                return Priority.HIGH
            }
            if (lowPriority) {
                return Priority.LOW
            }
            return Priority.NORMAL
        }

    fun loadSignature() {
        loadSignatures()
    }

    /**
     * A mobile signature is built locally and applied straight away, without the loading flag.
     * Otherwise the server list is requested, and on error the database copy is used instead.
     */
    private fun loadSignatures() {
        if (sharedPreferencesHelper.isMobileSignature()) {
            setSignature(SignatureFactory().createMobileSignature(getApplication(), true))
            return
        }
        loading.set(true)
        signaturesRepository.getSignatureList(
            this::onSignaturesLoaded,
            this::onSignatureError
        )
    }

    /**
     * Only the entry marked signDefault is applied. If none is marked, the signature and body stay
     * as they were, but loading is still cleared.
     */
    private fun onSignaturesLoaded(response: List<SignatureEntity?>) {
        loading.set(false)
        response.firstOrNull { it?.signDefault == true }?.let {
            setSignature(it)
        }
    }

    /**
     * The server error is shown first, then the database fallback clears loading and picks the
     * default signature in the same way.
     */
    private fun onSignatureError(serverError: ServerError) {
        errorMessage.postValue(getErrorMessage(serverError))
        loadSignaturesFromDb()
    }

    private fun loadSignaturesFromDb() {
        signaturesRepository.getSignaturesFromDb { response ->
            onDbSignaturesLoaded(response)
        }
    }

    private fun onDbSignaturesLoaded(response: List<SignatureEntity?>) {
        loading.set(false)
        response.firstOrNull { it?.signDefault == true }?.let {
            setSignature(it)
        }
    }

    /**
     * Stores the signature and updates the body for it. REPLY mode rebuilds the quoted reply from
     * mailBody. A body with content gets the signature appended. An empty body is replaced by the
     * signature part plus the share placeholder.
     */
    private fun setSignature(signature: SignatureEntity?) {
        this.signature = signature
        // In REPLY mode the editor body is replaced outright, so anything typed before the
        // signature arrives is overwritten with the rebuilt quote.
        if (composeMode == ComposeMailMode.REPLY) {
            mailBody?.let { bodyField.postValue(buildForwardBody(it)) }
        } else if (!bodyField.value.isNullOrBlank()) {
            bodyField.postValue(addSignatureToBody(bodyField.value))
        } else {
            // signId -1 counts as having no signature. With a null signature the body becomes just
            // "<br/><div id=\"mail_compo_share_location\"></div>".
            val headerPart = if (signature == null || signature.signId == -1L) "" else {
                "<br><br> " + signature.signHtml.resolveCidLinks(signature.signEmbeddedList?.signEmbedded)
            }
            bodyField.postValue("$headerPart<br/><div id=\"mail_compo_share_location\"></div>")
        }
    }

    /**
     * A null response is replaced by an empty entity. Its attachment list is overwritten with the
     * attachments currently holding server info, so the response's own list is not kept.
     */
    private fun setupMailBodyAttachment(mailBody: MailBodyEntityModelUi?): MailBodyEntityModelUi {
        Logger.tree.d("setupMailBodyAttachment() Params mailBody : $mailBody")

        val mailBodyResult = mailBody ?: MailBodyEntityModelUi.emptyMailBodyEntity()
        mailBodyResult.attachment = currentAttachmentUis()

        mailBodyResult.header?.let { header ->
            header.hasAttachment = (this.mailBody?.attachment?.size ?: 0) > 0
        }

        Logger.tree.d("setupMailBodyAttachment() mailBodyResult : $mailBodyResult")

        return mailBodyResult
    }

    // Drive-related view state; read once and cached
    private fun isSending(): Boolean {
        return lazyReady.value
    }

    /**
     * Reused by updateCcBccVisibility as the cc/bcc visibility flag.
     */
    fun setLoadingState(loadingState: Boolean) {
        this.loadingState.set(loadingState)
    }

    fun updateCcBccVisibility() {
        setLoadingState(!ccField.get().isNullOrBlank() || !bccField.get().isNullOrBlank())
    }

    /**
     * Normalises a draft body and stores a copy as mailBody. Signature cid links are resolved,
     * duplicated src attributes are removed, and the body is rebuilt from the images the handler
     * finds. The share key is copied into the header. Unless the update is local-only, the result
     * is also published to the editor.
     */
    private fun updateMailBody(mailBody: MailBodyEntityModelUi, onlyLocalUpdate: Boolean) {
        Logger.tree.d("updateMailBody(): Param mailBody: $mailBody")
        Logger.tree.d("updateMailBody(): Param onlyLocal: $onlyLocalUpdate")

        val mailBodyWithSignature = signature?.let {
            mailBody.message.resolveCidLinks(it.signEmbeddedList?.signEmbedded)
        } ?: mailBody.message

        // The duplicates are removed before handler.getImages runs, so each image is collected
        // once from the cleaned markup.
        val bodyWithRemovedTwoTimeSrc = ImageTagHtml.removeDuplicatedSrc(mailBodyWithSignature)
        val registeredImages = handler.getImages(bodyWithRemovedTwoTimeSrc)
        val bodyDuplicatedImages = handler.buildMail(bodyWithRemovedTwoTimeSrc, registeredImages)

        Logger.tree.d("updateMailBody(): buildMailBody: $bodyDuplicatedImages")
        // A copy is stored, so later header edits such as cloudShareId do not touch the caller's
        // object.
        this.mailBody = mailBody.copy(message = bodyDuplicatedImages)

        shareEntity?.key?.let {
            this.mailBody?.header?.cloudShareId = it
        }

        // originalBody is set synchronously while bodyField is posted and applied later on the
        // main thread, so for a moment the two differ.
        if (!onlyLocalUpdate) {
            // this.mailBody was assigned just above, so the !! cannot meet null here.
            this.mailBodyLive.postValue(this.mailBody!!)
            this.originalBody.set(bodyDuplicatedImages)
            this.bodyField.postValue(bodyDuplicatedImages)
        }
    }

    /**
     * Advances the attachment pipeline when nothing is uploading. It drops the finished item,
     * starts the new head, and only once the queue is empty runs the pending deletions. Deletions
     * therefore always wait for uploads.
     */
    fun checkAndContinue(attachment: AttachmentForQueue?) {
        synchronized(attachmentLock) {
            if (attachmentToUpload == null) {
                Logger.tree.d("SendMailViewModel => checkAndContinue : Attachment completed")

                attachment?.let {
                    if (attachmentQueue.contains(it)) {
                        attachmentQueue.remove(it)
                    }
                }

                if (attachmentQueue.size > 0) {
                    Logger.tree.d("SendMailViewModel => checkAndContinue : new attachment process started")
                    addAttachmentFromQueue(attachmentQueue[0])
                } else {
                    val deleteQueue = attachmentDeleteQueue.value
                    if (deleteQueue != null && deleteQueue.isNotEmpty()) {
                        Logger.tree.d("SendMailViewModel => checkAndContinue() : after upload attachment delete pending deletions")
                        deleteAttachment(deleteQueue, csid)
                    }
                }
            } else {
                Logger.tree.d("SendMailViewModel => checkAndContinue : Attachment upload in process")
            }
        }
    }

    /**
     * Deletes the attachment at the head of the queue on the server. On success it removes that
     * id, shifts higher ranks down and either reloads ranks or resumes uploads. On failure it
     * drops the id and republishes the queue.
     */
    private fun deleteAttachment(attachmentIds: Queue<String>, csid: String) {
        Logger.tree.d("SendMailViewModel => deleteAttachment : called delete attachment from mail || queue count is " + attachmentIds.size)
        val uniqueId = attachmentIds.element()

        val attachments = attachmentConfiguration.attachments.value ?: return
        val attachmentItem = attachments.findLast { it.id == uniqueId }
        // A missing or non-removable item returns here without removing its id, so the id stays at
        // the head of the queue.
        if (attachmentItem == null || !attachmentItem.removable) {
            return
        }
        attachmentDeleting = true
        viewModelScope.launch(Dispatchers.IO) {
            val msgId = mailBody?.header?.id?.msgId ?: 0L
            val rank = attachmentItem.attachmentInfo?.rank?.toIntOrNull() ?: 0
            mailRepository.deleteAttachment(
                msgId,
                rank,
                csid,
                mailBody,
                saveAsDraftBody,
                { mailBodyEntity ->
                    updateMailBody(mailBody = mailBodyEntity, onlyLocalUpdate = true)
                },
                {
                    // The head is only removed after the server confirms, so an interrupted
                    // deletion is still queued.
                    if (attachmentIds.isNotEmpty()) attachmentIds.remove()
                    attachmentIdsToDelete.remove(uniqueId)
                    // Ranks above the deleted one move down by one. Deleting rank "2" from ranks
                    // 1, 2, 3 turns 3 into 2, keeping the local ranks aligned with the server's.
                    attachmentItem.attachmentInfo?.rank?.let { decrementAttachmentRanks(it) }
                    removeAttachment(uniqueId)
                    attachmentDeleting = false
                    if (attachmentIds.isNotEmpty()) {
                        editMailForAttachmentRank(attachmentIds, attachmentItem)
                    } else {
                        checkAndContinue(null)
                    }
                },
                {
                    // Failure clears the item's loading mark and drops its id without retrying.
                    // Republishing the queue lets the observer move on to the next id.
                    setAttachmentLoading(attachmentItem, false)
                    if (attachmentIds.isNotEmpty()) attachmentIds.remove()
                    attachmentDeleting = false
                    attachmentDeleteQueue.postValue(attachmentIds)
                }
            )
        }
    }

    /**
     * Raises both loading and progress; onEditMailLoaded and onEditMailFailed clear them again.
     */
    private fun editMail(msgId: Long, folder: String) {
        Logger.tree.d("SendMailViewModel => editMail() : started edit mail")
        loading.set(true)
        progress.set(true)
        mailRepository.editMail(msgId, folder, csid, this::onEditMailLoaded, this::onEditMailFailed)
    }

    /**
     * Deletes the whole share, by default the current one; a null key does nothing. Success drops
     * the share and saves the draft with an empty cloudShareId. Failure re-applies the current
     * share, which rebuilds the file list and clears the deleting marks.
     */
    fun deleteShare(shareKey: String? = shareEntity?.key) {
        shareKey?.let { key ->
            viewModelScope.launch(Dispatchers.IO) {
                // Every share file is marked as deleting, since the whole share goes away.
                shareConfiguration.shareFiles.value?.forEach { it.deleting = true }

                val result = driveRepository.deleteShare(key)
                when (result.status) {
                    LoadState.SUCCESS -> {
                        shareKeysToDelete.clear()
                        driveDeleting = false
                        shareDeleteQueue.postValue(shareKeysToDelete)
                        // Any pending single-file deletions are discarded first, because the share
                        // that held those files no longer exists.
                        setShareEntity(null)
                        saveDraftAfterShareCreateOrDelete()
                    }
                    LoadState.LOADING -> {
                        TODO()
                    }
                    LoadState.ERROR -> {
                        shareKeysToDelete.clear()
                        driveDeleting = false
                        shareDeleteQueue.postValue(shareKeysToDelete)
                        // setShareEntity with the held share rebuilds fresh file models, so the
                        // deleting marks set above are reset.
                        setShareEntity(shareEntity)

                        val serverError = (result.error as ServerErrorException).error
                        shareMessage.postValue(getErrorMessage(serverError))
                    }
                }
            }
        }
    }

    /**
     * Fetches the share on the Default dispatcher. When offline it only shows a message. An
     * expired share is deleted. A valid one shows the days left and is adopted if it still lists
     * files; a missing expiry or an empty file list shows a general error.
     */
    private fun loadShareExpiry(key: String) {
        viewModelScope.launch(Dispatchers.Default) {
            if (!ConnectivityChecker(getApplication()).isConnected()) {
                errorMessage.postValue(getApplication<Application>().getString(R.string.no_network_share))
                return@launch
            }

            val result = driveRepository.getShare(key)
            when (result.status) {
                LoadState.SUCCESS -> {
                    val share = result.data
                    if (share?.expireAt != null) {
                        val now = LocalDateTime.now(ZoneId.of("Europe/Luxembourg"))
                        val expiresAt = LocalDateTime.parse(share.expireAt, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                        // Whole days between now and the expiry, truncated toward zero. An expiry
                        // 36 hours ahead gives 1, and 20 hours ahead gives 0.
                        val days = Duration.between(now, expiresAt).toDays().toInt()

                        // Zero or fewer days counts as expired, so a share with less than a full
                        // day left is deleted.
                        if (days <= 0) {
                            deleteShare(key)
                            shareMessage.postValue(getApplication<Application>().getString(R.string.popup_share_deleted))
                        } else {
                            val expirationMessage = String.format(getApplication<Application>().resources.getQuantityString(R.plurals.popup_share_expiration_alert, days), days)
                            shareMessage.postValue(expirationMessage)
                            if (!share.objects.isNullOrEmpty()) {
                                setShareEntity(share)
                            } else {
                                shareMessage.postValue(getApplication<Application>().getString(R.string.general_error))
                            }
                        }
                    } else {
                        shareMessage.postValue(getApplication<Application>().getString(R.string.general_error))
                    }
                }
                LoadState.LOADING -> {
                    TODO()
                }
                LoadState.ERROR -> {
                    val serverError = (result.error as ServerErrorException).error
                    shareMessage.postValue(getErrorMessage(serverError))
                }
            }
        }
    }

    /**
     * Removes the given keys from the share on the server. On success it drops those files locally
     * and pops one key from the pending deletions. The updated share is adopted only when no
     * deletions remain; an empty result or an error resets the share state with a message.
     */
    private fun deleteAttachmentInListKeys(shareKeysToSend: List<String>) {
        shareEntity?.let { share ->
            viewModelScope.launch(Dispatchers.IO) {
                val result = driveRepository.editShareContent(share.key, shareKeysToSend, ShareContentAction.DELETE)
                when (result.status) {
                    LoadState.SUCCESS -> {
                        val updatedShare = result.data
                        if (updatedShare != null) {
                            shareKeysToSend.forEach { removeShareFile(it) }
                            Logger.tree.d("SendMailViewModel => deleteAttachment ADDED")

                            // Pops the head of the shared queue, which deleteNextFileFromShare
                            // used as this deletion's key. Posting the queue afterwards lets the
                            // observer trigger the next deletion.
                            if (shareKeysToDelete.isNotEmpty()) {
                                shareKeysToDelete.remove()
                            }
                            driveDeleting = false
                            shareDeleteQueue.postValue(shareKeysToDelete)

                            // A share left with no files is reported as a general error, and
                            // resetShareWithError then re-applies the held share.
                            if (!updatedShare.objects.isNullOrEmpty()) {
                                if (shareKeysToDelete.isEmpty()) setShareEntity(updatedShare)
                            } else {
                                resetShareWithError(getApplication<Application>().getString(R.string.general_error))
                            }
                        } else {
                            resetShareWithError(getApplication<Application>().getString(R.string.general_error))
                        }
                    }
                    LoadState.LOADING -> {
                        TODO()
                    }
                    LoadState.ERROR -> {
                        val serverError = (result.error as ServerErrorException).error
                        resetShareWithError(getErrorMessage(serverError))
                    }
                }
            }
        }
    }

    /**
     * Starts a share file deletion only when no drive upload is in flight and no deletion is
     * running. Otherwise it just logs, and checkDriveFileAndContinue retries once the drive queue
     * empties.
     */
    fun deleteFileFromShare(driveFilesKeysToDelete: Queue<String>) {
        Logger.tree.d("SendMailViewModel => deleteFileFromShare() : driveFilesKeysToDelete size = ${driveFilesKeysToDelete.size}")

        if (driveFileToUpload == null && !driveDeleting) {
            Logger.tree.d("SendMailViewModel => deleteFileFromShare() : driveFilesToUpload is not empty and deleteDriveFileInProgress.not()")
            deleteNextFileFromShare(driveFilesKeysToDelete)
        } else {
            Logger.tree.d("SendMailViewModel => deleteFileFromShare() : Detail: driveFilesToUpload.isEmpty() + ${driveFileQueue.isEmpty()} + || deleteDriveFileInProgress.not() = ${!driveDeleting}")
        }
    }

    /**
     * When deletions are requested for fewer files than the share holds, the head key is deleted
     * on its own. When they cover all of them, the whole share is deleted instead. For example, 3
     * files with 1 pending deletion deletes one file, and 3 files with 3 pending deletions deletes
     * the share.
     */
    private fun deleteNextFileFromShare(files: Queue<String>) {
        // Compares counts only, so the branch depends on how many files the share lists versus how
        // many keys are pending.
        if ((shareConfiguration.shareFiles.value?.size ?: 0) > shareKeysToDelete.size) {
            shareConfiguration.shareFiles.value?.forEach { uploadFile ->
                if (shareKeysToDelete.contains(uploadFile.key)) {
                    uploadFile.deleting = true
                }
            }

            Logger.tree.d("SendMailViewModel => deleteNextFileFromShare : called delete attachment from mail || queue count is ${files.size}")

            val fileKey = files.element()
            shareConfiguration.shareFiles.value?.let { shareFiles ->
                val shareFile = shareFiles.findLast { uploadFile -> uploadFile.key == fileKey }
                // A file that is missing or has showCancel false returns without touching the
                // queue, so its key stays at the head.
                if (shareFile == null || !shareFile.showCancel) {
                    return
                }
                driveDeleting = true
                deleteAttachmentInListKeys(listOf(shareFile.key))
            }
        } else {
            deleteShare()
        }
    }

    /**
     * Advances the drive pipeline when nothing is uploading. A finished file moves from the queue
     * into driveKeys, and the next file starts. Once the queue is empty, collected keys create or
     * extend the share; with no keys, pending share deletions run.
     */
    fun checkDriveFileAndContinue(file: DriveFileForQueue?) {
        synchronized(attachmentLock) {
            if (driveFileToUpload == null) {
                Logger.tree.d("SendMailViewModel => checkDriveFileAndContinue : Drive file completed")

                // driveFileFailed removes a failed file from the queue before calling here, so
                // only successful uploads reach driveKeys.
                if (file != null && driveFileQueue.contains(file)) {
                    driveFileQueue.remove(file)
                    driveKeys.add(file.key)
                }

                if (driveFileQueue.size > 0) {
                    Logger.tree.d("SendMailViewModel => checkDriveFileAndContinue : new drive file process started")
                    uploadDriveFile(driveFileQueue[0])
                } else {
                    val deleteQueue = shareDeleteQueue.value
                    // New keys are handled before deletions; addFilesToShare calls back here
                    // afterwards, and the deletions run then.
                    if (driveKeys.isNotEmpty()) {
                        if (shareEntity == null) {
                            createDriveShare(driveKeys)
                        } else {
                            addFilesToShare(driveKeys)
                        }
                    } else if (deleteQueue != null && deleteQueue.isNotEmpty()) {
                        Logger.tree.d("SendMailViewModel => checkDriveFileAndContinue() : after upload drive file delete pending deletions")
                        deleteFileFromShare(deleteQueue)
                    }
                }
            } else {
                Logger.tree.d("SendMailViewModel => checkDriveFileAndContinue : Drive file upload in process")
            }
        }
    }

    /**
     * Adds uploaded keys to the existing share. On success it clears driveKeys, adopts the share
     * if no deletions are pending, and re-enters checkDriveFileAndContinue so queued deletions can
     * run. Any failure resets the share state with a message.
     */
    private fun addFilesToShare(shareKeys: List<String>) {
        shareEntity?.let { shareEntity ->
            viewModelScope.launch(Dispatchers.IO) {
                val result = driveRepository.editShareContent(shareEntity.key, shareKeys, ShareContentAction.ADD)
                when (result.status) {
                    LoadState.SUCCESS -> {
                        val updatedShare = result.data
                        if (updatedShare != null && !updatedShare.objects.isNullOrEmpty()) {
                            driveKeys.clear()
                            if (shareKeysToDelete.isEmpty()) setShareEntity(updatedShare)
                            checkDriveFileAndContinue(null)
                        } else {
                            resetShareWithError(getApplication<Application>().getString(R.string.general_error))
                        }
                    }
                    LoadState.LOADING -> {
                        TODO()
                    }
                    LoadState.ERROR -> {
                        val serverError = (result.error as ServerErrorException).error
                        resetShareWithError(getErrorMessage(serverError))
                    }
                }
            }
        }
    }

    /**
     * Creates a share from the uploaded keys. On success the draft is saved so it carries the new
     * cloudShareId. Failure or an empty result drops the share entirely through
     * clearShareWithError.
     */
    private fun createDriveShare(shareKeys: List<String>) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = driveRepository.createShare(shareKeys)
            when (result.status) {
                LoadState.SUCCESS -> {
                    val share = result.data
                    if (share != null && !share.objects.isNullOrEmpty()) {
                        driveKeys.clear()
                        if (shareKeysToDelete.isEmpty()) setShareEntity(share)
                        saveDraftAfterShareCreateOrDelete()
                    } else {
                        clearShareWithError(getApplication<Application>().getString(R.string.error_cant_create_drive_link))
                    }
                }
                LoadState.LOADING -> {
                    TODO()
                }
                LoadState.ERROR -> {
                    val serverError = (result.error as ServerErrorException).error
                    clearShareWithError(getErrorMessage(serverError))
                }
            }
        }
    }

    /**
     * Saves the draft with the recipients stored in the held draft header rather than the editor
     * fields, and with originalBody as the body. updateEmbedded is false, so the result is pushed
     * back into the editor.
     */
    private fun saveDraftAfterShareCreateOrDelete() {
        val body = originalBody.get() ?: ""
        Logger.tree.d("SendMailViewModel => saveDraftAfterShareCreateOrDelete : launch save as draft")
        saveAsDraft(
            mailBody?.header?.formattedTo ?: "",
            mailBody?.header?.formattedCC ?: "",
            mailBody?.header?.formattedBCC ?: "",
            body,
            false,
            { Logger.tree.d("SendMailViewModel => saveDraftAfterShareCreateOrDelete : on success save as draft") },
            { Logger.tree.d("SendMailViewModel => saveDraftAfterShareCreateOrDelete : on error save as draft") }
        )
    }

    /**
     * Uploads one drive file on the Default dispatcher and reports progress into its share file
     * model. On success it republishes pending deletions, deletes a cached temporary copy and
     * advances. A null result or an error goes through driveFileFailed.
     */
    private fun uploadDriveFile(file: DriveFileForQueue) {
        // As with attachments, the slot is filled before launching so the pipeline reads as busy
        // immediately.
        driveFileToUpload = file
        viewModelScope.launch(Dispatchers.Default) {
            setShareFileUploading(file.key, true)
            val result = driveRepository.sendFile(file.file, file.key) { progress ->
                setShareFileProgression(progress.toInt(), file.key)
            }
            when (result.status) {
                LoadState.SUCCESS -> {
                    needsRefresh = true
                    if (result.data as SendDriveFileEntity? != null) {
                        setShareFileUploading(file.key, false)
                        if (shareKeysToDelete.isNotEmpty()) shareDeleteQueue.postValue(shareKeysToDelete)
                        Logger.tree.d("SendMailViewModel => drive file uploaded")

                        // Only files inside the app's external cache directory are deleted after
                        // upload. Files anywhere else are left on disk.
                        getApplication<MailApp>().externalCacheDir?.let {
                            if (file.file.path.contains(it.path)) {
                                file.file.delete()
                            }
                        }

                        Logger.tree.d("SendMailViewModel => called checkDriveFileAndContinue from success of drive file upload")
                        driveFileToUpload = null
                        checkDriveFileAndContinue(file)
                    } else {
                        val message = getApplication<Application>().getString(R.string.error_of_adding_attachment)
                        driveFileFailed(file, message)
                    }
                }
                LoadState.LOADING -> {
                    TODO()
                }
                LoadState.ERROR -> {
                    val serverError = (result.error as ServerErrorException).error
                    driveFileFailed(file, getErrorMessage(serverError))
                }
            }
        }
    }

    /**
     * Removes the file from the list and the queue before advancing. That way
     * checkDriveFileAndContinue finds it gone and does not add its key to driveKeys.
     */
    private fun driveFileFailed(file: DriveFileForQueue, message: String) {
        removeShareFile(file.key)
        driveFileQueue.remove(file)
        shareMessage.postValue(message)
        Logger.tree.d("SendMailViewModel => called checkDriveFileAndContinue from failed drive file upload")
        driveFileToUpload = null
        checkDriveFileAndContinue(file)
    }

    /**
     * pending is kept as the inverse of uploading: true before the upload starts, false during and
     * after it.
     */
    private fun setShareFileUploading(key: String, uploading: Boolean) {
        shareConfiguration.shareFiles.value?.let { list ->
            list.forEach {
                if (it.key == key) {
                    it.uploading = uploading
                    it.pending = !uploading
                }
            }
        }
    }

    private fun setShareFileProgression(progression: Int, key: String) {
        shareConfiguration.shareFiles.value?.let { list ->
            list.forEach {
                if (it.key == key) it.progression = progression
            }
        }
    }

    /**
     * Uploads one inline image on IO. A successful response is kept in embeddedResponses with the
     * queue item's id and cid; a null response is simply not recorded. A DO_RETRY error restarts
     * the same item, while any other error reports it and advances.
     */
    private fun uploadEmbeddedImage(embed: EmbeddedForQueue) {
        embeddedToUpload = embed
        viewModelScope.launch(Dispatchers.IO) {
            val result = embeddedRepository.addEmbeddedImage(embed.embedded, csid, embed.getCid(), mailBody, embed.requestBody)
            when (result.status) {
                LoadState.SUCCESS -> {
                    if (result.data != null) {
                        val res = result.data as AddEmbeddedResponseEntity
                        // The server response is stamped with the local unique id and cid, which
                        // checkEmbeddedAndContinue later uses to build the cid: sources.
                        embeddedResponses.add(res.copy(id = embed.uniqueId, cid = embed.getCid()))
                    }
                    embeddedToUpload = null
                    checkEmbeddedAndContinue(embed)
                }
                LoadState.LOADING -> { }
                LoadState.ERROR -> {
                    val errorWrapper = result.error as ServerErrorException?
                    if (errorWrapper != null) {
                        val error = errorWrapper.error
                        // Server asks to retry the same upload
                        if (error != null && error.code == HTTPResponseCode.DO_RETRY.code && embeddedToUpload != null) {
                            uploadEmbeddedImage(embeddedToUpload!!)
                            return@launch
                        }
                    }
                    // Posts null when the error carries no ServerErrorException. The failed id is
                    // still reported and the queue still advances.
                    errorMessage.postValue(errorWrapper?.let { getErrorMessage(it.error) })
                    failedAttachmentId.postValue(embed.uniqueId)
                    embeddedToUpload = null
                    checkEmbeddedAndContinue(embed)
                }
            }
        }
    }

    /**
     * Advances the embedded queue when nothing is uploading. Once it is empty, every uploaded
     * image is written into originalBody as a cid: source and the draft is saved, with
     * embeddedImagesLoadedText as the body scanner.
     */
    private fun checkEmbeddedAndContinue(embeddedForQueue: EmbeddedForQueue?) {
        synchronized(embeddedLock) {
            if (embeddedToUpload == null) {
                Logger.tree.d("SendMailViewModel => checkEmbeddedAndContinue : Attachment completed")
                embeddedForQueue?.run {
                    if (embeddedQueue.contains(this)) {
                        embeddedQueue.remove(this)
                    }
                }
                if (embeddedQueue.size > 0) {
                    Logger.tree.d("SendMailViewModel => checkEmbeddedAndContinue : new attachment process started")
                    uploadEmbeddedImage(embeddedQueue[0])
                } else {
                    // Angle brackets are trimmed from the cid, so "<img1@x>" becomes "cid:img1@x".
                    val mailBodyImageList = embeddedResponses.map {
                        MailBodyImage(it.id, "cid:" + it.cid.trim('<', '>'))
                    }

                    // Built from originalBody rather than bodyField, so the saved body is the
                    // committed version plus the new image sources.
                    val body = handler.buildMail(originalBody.get() ?: "", mailBodyImageList)
                    Logger.tree.d("checkEmbeddedAndContinue => checkEmbeddedAndContinue : launch save as draft")

                    // Recipients come from the held draft header. Because the embedded queue is
                    // empty at this point, launchSaveAsDraft does not skip the save.
                    saveAsDraft(mailBody?.header?.formattedTo ?: "", mailBody?.header?.formattedCC ?: "",
                        mailBody?.header?.formattedBCC ?: "", body, false, this@SendMailViewModel::onSaveDraftSuccess,
                        this@SendMailViewModel::onSaveDraftError, this@SendMailViewModel::embeddedImagesLoadedText)
                }
            } else {
                Logger.tree.d("SendMailViewModel => checkEmbeddedAndContinue : Attachment upload in process")
            }
        }
    }

    /**
     * Clears the batch's responses so the next batch starts fresh, and takes the saved message as
     * the new originalBody.
     */
    private fun onSaveDraftSuccess(mailBodyEntity: MailBodyEntityModelUi) {
        Logger.tree.d("checkEmbeddedAndContinue => checkEmbeddedAndContinue : onsuccess save as draft")

        embeddedResponses.clear()
        originalBody.set(mailBodyEntity.message)
    }

    private fun onSaveDraftError(isSendingMail: Boolean) {
        Logger.tree.d("checkEmbeddedAndContinue => checkEmbeddedAndContinue : on error save as draft")
    }

    private fun embeddedImagesLoadedText(messageFromEditMail: String): String {
        val images = handler.getImages(messageFromEditMail)
        val imagesPathUpdated = images.map { mailBodyImage ->
            if (mailBodyImage.src.startsWith("//")) {
                mailBodyImage.copy(src = "https:${mailBodyImage.src}")
            } else if (mailBodyImage.src.startsWith("http")) {
                mailBodyImage.copy(src = mailBodyImage.src.replace("http://", "https://"))
            } else {
                mailBodyImage
            }
        }

        embeddedImages.postValue(imagesPathUpdated)
        return handler.buildMail(originalBody.get() ?: "", imagesPathUpdated)
    }

    /**
     * Keeps the held share and rebuilds its file list from it, and clears the uploaded keys and
     * pending deletions before showing the message.
     */
    private fun resetShareWithError(error: String) {
        driveKeys.clear()
        driveDeleting = false
        shareKeysToDelete.clear()
        setShareEntity(shareEntity)
        shareMessage.postValue(error)
    }

    /**
     * Unlike resetShareWithError, this drops the share entirely, which also empties the share file
     * list.
     */
    private fun clearShareWithError(error: String) {
        driveKeys.clear()
        setShareEntity(null)
        shareMessage.postValue(error)
    }

    /**
     * Null clears the share. The first share is stored as given. A later one only copies
     * objectKeys and objects into the held instance, so its key and expiry are kept. The file list
     * is rebuilt from the argument's objects, with names passed through stripDashSuffix.
     */
    private fun setShareEntity(shareEntity: ShareEntity?) {
        if (shareEntity == null) {
            this.shareEntity = null
        } else if (this.shareEntity == null) {
            this.shareEntity = shareEntity
        } else {
            // Updating the held instance in place keeps the key that buildSaveAsDraftBody and
            // updateMailBody read.
            this.shareEntity!!.objectKeys = shareEntity.objectKeys
            this.shareEntity!!.objects = shareEntity.objects
        }
        // New file models are created here, so upload, progress and deleting marks from earlier
        // models are not carried over.
        val files: ArrayList<ShareFileModelUi> =
            shareEntity?.objects?.takeIf { it.isNotEmpty() }?.mapTo(ArrayList()) {
                ShareFileModelUi(ShareMessageBuilder.stripDashSuffix(it.name), it.key, it.size)
            } ?: ArrayList()
        AttachmentFiles.updateShareConfiguration(shareConfiguration, files, shareEntity?.expireAt, getApplication<Application>().resources)
        shareConfiguration.deleteAllButtonVisible = true
    }

    /**
     * Order matters: the form fields come first, then a full body update that publishes to the
     * editor. Attachments are set on the main thread, and the share expiry is checked last.
     */
    private fun onEditMailLoaded(mailBodyEntityResponse: MailBodyEntityModelUi) {
        loading.set(false)
        progress.set(false)
        setupFromMailEntity(mailBodyEntityResponse)
        updateMailBody(mailBody = mailBodyEntityResponse, onlyLocalUpdate = false)
        appExecutors.mainThread().execute {
            setAttachmentsFromAll(mailBodyEntityResponse.attachment?.toMutableList() ?: emptyList())
        }
        loadShareFromHeader(mailBodyEntityResponse)
    }

    /**
     * The server message is only logged; the user sees a fixed title through oversizedError.
     */
    private fun onEditMailFailed(error: ServerError) {
        val msg = getErrorMessage(error)
        Logger.tree.d("SendMailViewModel => editMail() : failed to load edit mail body, message is $msg")

        loading.set(false)
        progress.set(false)
        oversizedError.postValue(getApplication<MailApp>().getString(R.string.title_edit_mail_failed))
    }

    /**
     * Reloads the draft after a deletion while more deletions are pending. Attachments the server
     * returns replace the local list and the remaining queue is republished. Without attachments,
     * or on failure, the head id is dropped; a failure with nothing left resumes uploads.
     */
    private fun editMailForAttachmentRank(
        attachmentIdsToDelete: Queue<String>,
        attachment: AttachmentItem?
    ) {
        Logger.tree.d("SendMailViewModel => editMailForAttachmentRank() : attachmentIdsToDelete count is " + attachmentIdsToDelete.size)
        mailRepository.editMail(
            mailBody?.header?.id?.msgId ?: 0L,
            mailBody?.header?.id?.folder ?: "",
            csid,
            { body ->
                val attachments = body.attachment?.let {
                    AttachmentModelMapper.fromAttachmentEntitiesToModels(false, it, getApplication())
                }
                // The replacement list is applied on the main thread with setValue, and the queue
                // is republished there too.
                if (attachments != null) {
                    appExecutors.mainThread().execute {
                        attachmentConfiguration.attachments.value = attachments
                        attachmentDeleting = true
                        attachmentDeleteQueue.postValue(attachmentIdsToDelete)
                    }
                } else {
                    setAttachmentLoading(attachment, false)
                    if (attachmentIdsToDelete.isNotEmpty()) {
                        attachmentIdsToDelete.remove()
                        attachmentDeleting = true
                        attachmentDeleteQueue.postValue(attachmentIdsToDelete)
                    }
                }
            },
            { error ->
                Logger.tree.d("SendMailViewModel => loadMailBody() : Failed to load mail Body " + getErrorMessage(error))
                setAttachmentLoading(attachment, false)
                if (attachmentIdsToDelete.isNotEmpty()) {
                    attachmentIdsToDelete.remove()
                    attachmentDeleting = true
                    attachmentDeleteQueue.postValue(attachmentIdsToDelete)
                } else {
                    Logger.tree.d("SendMailViewModel => called checkAndContinue from failed of editMailForAttachmentRank")
                    checkAndContinue(null)
                }
            }
        )
    }

    /**
     * The item's selected flag serves as its loading mark. The same list is posted again so
     * observers redraw it.
     */
    private fun setAttachmentLoading(attachment: AttachmentItem?, loading: Boolean) {
        attachment?.selected = loading
        attachmentConfiguration.attachments.postValue(attachmentConfiguration.attachments.value)
    }

    /**
     * Offline, embedded images report their id through failedAttachmentId before the generic error
     * is shown. An unresolvable path only shows the error, even for an embedded image.
     */
    private fun addAttachmentFromUri(
        fileSize: Int,
        uri: Uri,
        requestBody: SaveAsDraftRequestBody,
        embed: Boolean,
        uniqueEmbeddedImageId: String
    ) {
        if (ConnectivityChecker(getApplication()).isConnected()) {
            val filepathRet = FilePath().getPath(getApplication(), uri)
            if (!filepathRet.isNullOrEmpty()) {
                val attachmentInfoModel = AttachmentInfoModel(csid, fileSize, uri, filepathRet, attachmentFiles, uniqueEmbeddedImageId)
                addAttachmentFromInfo(attachmentInfoModel, requestBody, embed, uniqueEmbeddedImageId)
                return
            }
            errorMessage.postValue(getApplication<Application>().getString(R.string.error_of_adding_attachment))
            return
        }
        if (embed) {
            failedAttachmentId.postValue(uniqueEmbeddedImageId)
        }
        errorMessage.postValue(getApplication<Application>().getString(R.string.error_of_adding_attachment))
    }

    /**
     * Creates the list item for a picked file. Regular attachments join the visible list and are
     * queued for upload when the model has a compositeId. Embedded images skip the list and go
     * only to the embedded queue under their own unique id.
     */
    fun addAttachmentFromInfo(
        attachmentInfo: AttachmentInfoModel,
        saveAsDraftRequestBody: SaveAsDraftRequestBody,
        isEmbedded: Boolean,
        uniqueEmbeddedImageId: String
    ) {
        val fileSize = attachmentInfo.fileSize

        val extension: String = AttachmentFiles.getFileExtension(attachmentInfo.filePath).orEmpty()
        val filePath = attachmentInfo.filePath
        val baseName: String? = File(attachmentInfo.filePath).name
        // The item starts with selected true, the loading mark, which updateAttachment clears once
        // the server answers. progress starts at the file size.
        val attachmentItem = AttachmentItem(
            progress = fileSize,
            selected = true,
            uploading = false,
            thumbnailPath = extension,
            name = baseName.orEmpty(),
            imagePath = filePath,
            persisted = isEmbedded
        )
        // Regular attachments are shown in the list straight away, before their upload starts.
        if (!isEmbedded) {
            attachmentInfo.attachmentFileUriList.add(attachmentItem)
            attachmentConfiguration.attachments.postValue(attachmentInfo.attachmentFileUriList)
            AttachmentFiles.updateAttachmentConfiguration(attachmentConfiguration, attachmentConfiguration.attachments.value, getApplication<Application>().resources)
            if (attachmentInfo.compositeId != null) {
                addAttachmentToQueue(File(attachmentInfo.filePath), attachmentItem.id, saveAsDraftRequestBody)
            }
            return
        }
        addEmbeddedToQueue(File(attachmentInfo.filePath), uniqueEmbeddedImageId, saveAsDraftRequestBody)
    }

    /**
     * Starts the upload immediately only when the queue is empty, no draft save is running and no
     * deletion is in flight. Otherwise the item waits in the queue for checkAndContinue.
     */
    private fun addAttachmentToQueue(attachment: File, uniqueId: String, requestBody: SaveAsDraftRequestBody) {
        synchronized(attachmentLock) {
            val attachmentForQueue = AttachmentForQueue(attachment, uniqueId, requestBody)
            Logger.tree.d("SendMailViewModel => addAttachmentToQueue : Attachment queue size is = ${attachmentQueue.size}")
            // The item is added before the upload starts, so it is the queue head while it
            // uploads.
            if (attachmentQueue.isEmpty() && !draftInProgress && !attachmentDeleting) {
                attachmentQueue.add(attachmentForQueue)
                addAttachmentFromQueue(attachmentForQueue)
            } else {
                attachmentQueue.add(attachmentForQueue)
            }
        }
    }

    private fun addEmbeddedToQueue(embedded: File, uniqueId: String, requestBody: SaveAsDraftRequestBody) {
        synchronized(embeddedLock) {
            val embeddedForQueue = EmbeddedForQueue(embedded, uniqueId, requestBody)
            Logger.tree.d("SendMailViewModel => addEmbeddedToQueue : Embedded queue size is = ${embeddedQueue.size}")
            if (embeddedQueue.isEmpty() && !draftInProgress && !embeddedUploading) {
                embeddedQueue.add(embeddedForQueue)
                uploadEmbeddedImage(embeddedForQueue)
            } else {
                embeddedQueue.add(embeddedForQueue)
            }
        }
    }

    private fun addDriveFileToQueue(file: File, key: String) {
        synchronized(driveLock) {
            val driveFileForQueue = DriveFileForQueue(file, key)
            Logger.tree.d("SendMailViewModel => addDriveFileToQueue : driveFile queue size is = ${driveFileQueue.size}")
            if (driveFileQueue.isEmpty() && !draftInProgress && !driveDeleting) {
                driveFileQueue.add(driveFileForQueue)
                // The delete-all control stays hidden while a drive upload runs; setShareEntity
                // shows it again.
                shareConfiguration.deleteAllButtonVisible = false
                uploadDriveFile(driveFileForQueue)
            } else {
                driveFileQueue.add(driveFileForQueue)
            }
        }
    }

    /**
     * Copies the forwarded attachments and keeps the subject unchanged. bodyField is set with
     * setValue, so this must run on the main thread, as forwardMail ensures.
     */
    private fun setupForwardMail(mailBodyEntity: MailBodyEntityModelUi) {
        mailBodyEntity.attachment?.let { setForwardAttachments(it) }

        mailBodyEntity.header?.subject?.let {
            subjectField.set(it)
            subject = it
        }

        val body = buildForwardBody(mailBodyEntity)
        bodyField.value = body
        updateMailBody(mailBodyEntity.copy(message = body), false)
    }

    /**
     * The subject is the re string resource, a space, then the original subject. A missing header
     * puts the text null in its place.
     */
    private fun setupReplyMail(mailBodyEntity: MailBodyEntityModelUi) {
        val body = buildForwardBody(mailBodyEntity)
        val re = getApplication<MailApp>().resources.getString(R.string.re)
        // subject and subjectField receive the same value, so hasChanges does not count the prefix
        // as an edit.
        subject = "$re ${mailBodyEntity.header?.subject}"
        subjectField.set(subject)
        bodyField.value = body
        updateMailBody(mailBodyEntity.copy(message = body), false)
    }

    /**
     * Forwarded attachments are shown expanded in TRASH view mode.
     */
    private fun setForwardAttachments(attachments: List<AddAttachmentInfoModelUi>) {
        val models = AttachmentModelMapper.fromAttachmentEntitiesToModels(false, attachments, getApplication())
        attachmentConfiguration.attachments.value = models
        attachmentConfiguration.viewMode = AttachmentViewMode.TRASH
        attachmentConfiguration.attachmentExpended = true
        AttachmentFiles.updateAttachmentConfiguration(attachmentConfiguration, attachmentConfiguration.attachments.value, getApplication<Application>().resources)
    }

    /**
     * Only the first From address is checked. The aliases are posted again unchanged so observers
     * pick up the new fromEmail.
     */
    private fun selectAliasFrom(fromList: FromList) {
        if (fromList.froms.isNotEmpty()) {
            val email = fromList.froms[0]
            if (aliases.value?.find { it.fromEmail == email } != null) {
                fromEmail = email
                aliases.postValue(aliases.value)
            }
        }
    }

    /**
     * Replaces the whole attachment list with mapped models and recomputes the configuration.
     * setValue requires the main thread.
     */
    private fun setAttachmentsFromAll(attachments: List<AddAttachmentInfoModelUi>) {
        val mapAttachmentEntitiesToModels = AttachmentModelMapper.fromAttachmentEntitiesToModels(true, attachments, getApplication())
        attachmentConfiguration.attachments.value = mapAttachmentEntitiesToModels
        AttachmentFiles.updateAttachmentConfiguration(attachmentConfiguration, attachmentConfiguration.attachments.value, getApplication<Application>().resources)
    }

    /**
     * Marks an uploaded item as done: its server info is stored, its size comes from the server,
     * and its loading mark is cleared.
     */
    private fun updateAttachment(uniqueId: String, attachmentInfo: AddAttachmentInfoModelUi) {
        attachmentConfiguration.attachments.value?.forEach { item ->
            if (item.id == uniqueId) {
                item.progress = attachmentInfo.attachmentSize
                item.attachmentInfo = attachmentInfo
                item.selected = false
            }
        }
        AttachmentFiles.updateAttachmentConfiguration(attachmentConfiguration, attachmentConfiguration.attachments.value, getApplication<Application>().resources)
    }

    /**
     * Every item with a rank above the deleted one moves down by one. Deleting "2" from 1, 2, 3, 4
     * yields 1, 2, 3 for the remaining items.
     */
    private fun decrementAttachmentRanks(rank: String) {
        attachmentConfiguration.attachments.value?.forEach { item ->
            if (item.attachmentInfo != null) {
                if (Integer.parseInt(item.attachmentInfo!!.rank) > Integer.parseInt(rank)) {
                    val newRank = (item.attachmentInfo!!.rank?.toIntOrNull() ?: 0) - 1
                    item.attachmentInfo!!.rank = newRank.toString()
                }
            }
        }
    }

    /**
     * Joins with a bare comma. ["a@x","b@y"] gives "a@x,b@y", so "a@x, b@y" counts as changed. A
     * null list compares as an empty string.
     */
    private fun isRecipientListChanged(content: String, recipients: List<String>?): Boolean {
        return TextUtils.join(",", recipients ?: emptyList<String>()) != content
    }

    /**
     * A queued attachment that is not the one uploading is removed locally and never reaches the
     * server. The one uploading, or one not queued at all, goes to onNotInProcess for server
     * deletion, which waits until uploads finish.
     */
    private fun attachmentInProcessToUpload(uniqueId: String, onNotInProcess: () -> Unit) {
        val queued = attachmentQueue.firstOrNull { it.uniqueId == uniqueId }
        if (queued != null && queued != attachmentToUpload) {
            Logger.tree.d("SendMailViewModel => attachmentInProcessToUpload() : locally remove attachment, uniqueId = $uniqueId")
            attachmentQueue.remove(queued)
            removeAttachment(uniqueId)
            return
        }
        Logger.tree.d("SendMailViewModel => attachmentInProcessToUpload() : attachment is not in the middle of upload")
        onNotInProcess()
    }

    /**
     * A file that is not queued is deleted from the share. The file uploading now has its upload
     * cancelled. A file still waiting in the queue is just removed locally.
     */
    private fun driveFileInProcessToUpload(key: String, onNotInProcess: () -> Unit) {
        val queued = driveFileQueue.firstOrNull { it.key == key }
        if (queued == null) {
            Logger.tree.d("SendMailViewModel => driveFileInProcessToUpload() : drive file is not in the middle of upload")
            onNotInProcess()
            return
        }
        if (queued == driveFileToUpload) {
            DriveUploadManager.cancelUpload()
            return
        }
        Logger.tree.d("SendMailViewModel => driveFileInProcessToUpload() : locally remove drive file, key = $key")
        driveFileQueue.remove(queued)
        removeShareFile(key)
    }

    /**
     * The count test adds the given share's files. For example, 15 new files plus 5 in the share
     * reaches 20 and is rejected. The size test always adds the listed share files, whatever share
     * is passed.
     */
    private fun isWithinShareLimits(files: List<UploadFileInfo>, share: ShareEntity?): Boolean {
        // Uses >=, so exactly 20 files is already too many.
        if (files.size + (share?.objects?.size ?: 0) >= 20) {
            errorMessage.postValue(getApplication<Application>().getString(R.string.error_too_much_drive_files))
            return false
        }
        var newFilesSize = 0L
        files.forEach { newFilesSize += it.fileSize }
        var sharedSize = 0L
        shareConfiguration.shareFiles.value?.forEach { sharedSize += it.sizeInBytes }
        // The sum of new and shared sizes must stay below this value; reaching it exactly is
        // rejected.
        if (newFilesSize + sharedSize >= 262144000L) {
            errorMessage.postValue(getApplication<Application>().getString(R.string.message_file_size_limit))
            return false
        }
        return true
    }

    /**
     * Sums the sizes of all picked files, re-encoding images on the way, then hands them to
     * checkSizeAndUpload. A -1 total shows a toast on the main thread instead.
     */
    private fun processEmbeddedImages(list: List<EmbeddedImageInfo?>, isImage: Boolean, requestBody: SaveAsDraftRequestBody, isEmbedded: Boolean) {
        var totalSize = 0L
        // forEach is inline, so the return below leaves processEmbeddedImages itself. A null entry
        // or null uri therefore stops the whole batch without a message.
        list.forEach { info ->
            val uri = info?.uri ?: return
            totalSize += computeFileSize(isImage, uri)
        }
        if (totalSize > -1L) {
            checkSizeAndUpload(totalSize, list, requestBody, isEmbedded)
            return
        }
        Logger.tree.d("Failed case")
        val context: Context = getApplication()
        appExecutors.mainThread().execute {
            Toast.makeText(context, context.getString(R.string.error_of_adding_attachment), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * currentSize is what the attachments and share files already hold. Every UploadFileInfo gets
     * its own size plus the same batch total, currentSize plus embeddedSize. uploadFiles later
     * uses the first file's total to route the batch.
     */
    private fun checkSizeAndUpload(embeddedSize: Long, list: List<EmbeddedImageInfo?>, requestBody: SaveAsDraftRequestBody, isEmbedded: Boolean) {
        val attachmentsSize = AttachmentFiles.getTotalSize(attachmentFiles)
        var sharedSize = 0L
        shareConfiguration.shareFiles.value?.forEach { sharedSize += it.sizeInBytes }
        val currentSize = attachmentsSize + sharedSize
        withMaxAttachmentSize { maxSize ->
            val filesInfos = ArrayList<UploadFileInfo>()
            list.filterNotNull().forEach { info ->
                val uri = info.uri
                filesInfos.addAll(uri?.let {
                    listOf(UploadFileInfo(AttachmentFiles.getFileSize(it, getApplication()), currentSize + embeddedSize, it, requestBody, isEmbedded, info.uniqueImageId, maxSize))
                } ?: emptyList())
            }
            // With a threshold of 5, maxSize is 5 * 1048576 = 5242880. Holding 4000000 bytes and
            // adding 2000000 gives 6000000, which is over the limit, so off Wi-Fi the files wait
            // in largeFilesLive unless the warning is disabled.
            if (!sharedPreferencesHelper.isLargeFileWarningDisabled() && currentSize + embeddedSize > maxSize && !getApplication<Application>().isOnWifi()) {
                largeFilesLive.postValue(filesInfos)
            } else {
                uploadFiles(filesInfos)
            }
        }
    }

    /**
     * Scales the stored threshold by 1048576 and passes the result straight to the callback.
     */
    private fun withMaxAttachmentSize(callback: (Int) -> Unit) {
        callback(sharedPreferencesHelper.getDataThreshold() * 1048576)
    }

    /**
     * Strictly less than, so a total of exactly 22000000 is not below the limit.
     */
    private fun isBelowSizeLimit(size: Long): Boolean {
        return size < 22000000
    }

    /**
     * Images are scaled, re-encoded and written back to their uri, and the new length counts.
     * Other files use the length at uri.path; a length of 0, which also covers a path that does
     * not exist, falls back to the size the resolver reports.
     */
    private fun computeFileSize(isImage: Boolean, uri: Uri): Long {
        if (isImage) {
            val bitmap = AttachmentFiles.loadScaledBitmap(getApplication(), uri)
            if (bitmap != null && uri.path != null) {
                return compressToFile(uri, bitmap)
            }
            return -1L
        }
        val length = File(uri.path ?: "").length()
        if (length == 0L) {
            return AttachmentFiles.getFileSize(uri, getApplication())
        }
        return length
    }

    /**
     * This overwrites the image at the uri, through the resolver, with the re-encoded one, and
     * returns its new length. Any exception is logged and reported as -1.
     */
    private fun compressToFile(uri: Uri, bitmap: Bitmap): Long {
        return try {
            val stream = ByteArrayOutputStream()
            // The image is written back as JPEG at quality 100 whatever its source format was.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            val bytes = stream.toByteArray()
            // A null stream fails the !! and is caught below, returning -1.
            val fileStream = getApplication<Application>().contentResolver.openOutputStream(uri)!!
            fileStream.write(bytes)
            fileStream.close()
            bytes.size.toLong()
        } catch (e: Exception) {
            Logger.tree.d("onActivityResult() error happened for converting image " + e.message)
            -1L
        }
    }

    private fun onDraftLoaded(msgId: Long, mailBodyEntity: MailBodyEntityModelUi) {
        Logger.tree.d("SendMailViewModel => loadMailFromDraft : Draft mail body loaded with $msgId messageID")
        setupFromMailEntity(mailBodyEntity)
        updateMailBody(mailBodyEntity, false)
        loadShareFromHeader(mailBodyEntity)
    }

    fun setAttachmentCheckState(checked: Boolean) {
        mailRepository.setAttachmentCheckState(checked)
    }

    fun setLargeFileWarningDisabled(disabled: Boolean) {
        sharedPreferencesHelper.setLargeFileWarningDisabled(disabled)
    }

    /**
     * The mailto body gets the signature appended. If the signature loads later, setSignature
     * appends it to the non-empty body.
     */
    fun setupFromMailto(mailTo: MailtoParams) {
        toField.set(mailTo.getTo())
        ccField.set(mailTo.getCc())
        bccField.set(mailTo.getBcc())
        subjectField.set(mailTo.getSubject())
        bodyField.postValue(addSignatureToBody(mailTo.getBody()))
    }

    /**
     * Ignores an id already pending. Whether the id joins the server deletion queue is decided by
     * attachmentInProcessToUpload. setValue means this runs on the main thread.
     */
    fun requestAttachmentDeletion(uniqueId: String, saveAsDraftRequestBody: SaveAsDraftRequestBody) {
        saveAsDraftBody = saveAsDraftRequestBody
        if (!attachmentIdsToDelete.contains(uniqueId)) {
            attachmentInProcessToUpload(uniqueId) {
                attachmentIdsToDelete.add(uniqueId)
                attachmentDeleteQueue.value = attachmentIdsToDelete
            }
        }
    }

    /**
     * With keepAsInitial the new address becomes the baseline, so no change is reported. Otherwise
     * the previous sender becomes the baseline: changing a to b makes initialFromEmail a, and
     * hasChanges reports true.
     */
    fun updateFromEmail(newValue: String, keepAsInitial: Boolean = false) {
        initialFromEmail = if (keepAsInitial) newValue else fromEmail
        fromEmail = newValue
    }

    fun setInitialTo(value: String?) {
        initialTo = value
    }

    /**
     * Adds a pending share file under a generated key and queues its upload. An unresolvable path
     * only shows an error.
     */
    fun addDriveFile(fileSize: Long, uri: Uri) {
        val path = FilePath().getPath(getApplication(), uri)
        if (!path.isNullOrEmpty()) {
            val file = File(path)
            // Drive keys live under the "Mails/" prefix, with a name made unique by
            // makeUniqueFileName.
            val key = "Mails/" + ShareMessageBuilder.makeUniqueFileName(file.name)
            val shareFile = ShareFileModelUi(file.name, key, fileSize)
            shareFile.pending = true
            val shareFiles = shareConfiguration.shareFiles.value ?: ArrayList()
            shareFiles.add(shareFile)
            AttachmentFiles.updateShareConfiguration(shareConfiguration, shareFiles, shareEntity?.expireAt, getApplication<Application>().resources)
            addDriveFileToQueue(file, key)
            return
        }
        errorMessage.postValue(getApplication<Application>().getString(R.string.error_of_adding_attachment))
    }

    /**
     * Loads the aliases first so the repository can use them to build the forward. On success it
     * publishes them, clears the indicators and sets up the form on the main thread; on failure it
     * clears the indicators and calls failed.
     */
    fun forwardMail(msgId: Long, folder: String, failed: () -> Unit) {
        Logger.tree.d("SendMailViewModel => forwardMail() : started forward mail action")
        loading.set(true)
        progress.set(true)
        viewModelScope.launch(Dispatchers.IO) {
            val aliasList = aliasFromRepository.loadAliasesFromListAtDB()
            mailRepository.forwardMail(
                msgId,
                folder,
                csid,
                aliasList,
                { mailBodyEntity ->
                    aliases.postValue(aliasList)
                    loading.set(false)
                    progress.set(false)
                    // The repository answers on this IO thread; the mail's fields are set with setValue.
                    withContext(Dispatchers.Main) { setupForwardMail(mailBodyEntity) }
                },
                {
                    loading.set(false)
                    progress.set(false)
                    failed()
                }
            )
        }
    }

    /**
     * Builds a draft that carries only the feedback subject and body, then fills the subject and
     * recipient fields.
     */
    fun setupFeedback(_to: String, _subject: String, _body: String) {
        Logger.tree.w("SendMailViewModel: setupFeedback. to: $_to, subject: $_subject, message: $bodyField")
        val feedbackBody = MailBodyEntityModelUi.emptyMailBodyEntity().copy(
            header = MailBodyHeaderModelUi(
                MailId("", 0L), Priority.NORMAL, _subject,
                FromList(emptyList()), ToList(emptyList()),
                CCList(emptyList()), BCCList(emptyList()),
                ReplyToList(emptyList()), "", 0L, "", false, false, false, SpamRating.NONE, false,
                false, false, false, false, "", false, "", "", false
            ),
            message = _body
        )
        val body = buildBodyWithSignature(feedbackBody)
        // updateMailBody posts the body without the signature, and the post below adds it; the
        // later post is the one bodyField ends up holding.
        updateMailBody(feedbackBody, false)
        subject = (feedbackBody.header?.subject).toString()
        subjectField.set(subject)
        toField.set(_to)
        bodyField.postValue(body)
    }

    /**
     * A key already pending is ignored. Whether the key reaches the deletion queue is decided by
     * driveFileInProcessToUpload.
     */
    fun requestDriveFileDeletion(fileKey: String) {
        if (!shareKeysToDelete.contains(fileKey)) {
            driveFileInProcessToUpload(fileKey) {
                shareKeysToDelete.add(fileKey)
                shareDeleteQueue.postValue(shareKeysToDelete)
            }
        }
    }

    /**
     * All or nothing: if the batch breaks a share limit, none of its files are added.
     */
    fun addDriveFiles(filesInfos: List<UploadFileInfo>) {
        if (isWithinShareLimits(filesInfos, shareEntity)) {
            for (info in filesInfos) {
                addDriveFile(info.fileSize, info.uri)
            }
        }
    }

    /**
     * Checks in order: body, subject, bcc, cc, to, a refresh after drive uploads, then the sender.
     * In DRAFT mode cc and bcc are compared with the stored lists; in other modes any non-blank cc
     * or bcc counts as a change.
     */
    fun hasChanges(toContent: String, ccContent: String, bccContent: String): Boolean {
        if (bodyField.value != originalBody.get()) {
            return true
        }
        if (subjectField.get() != subject) {
            return true
        }
        // In NEW_MAIL, for example, bcc "x@y" returns true at once, while in DRAFT it does so only
        // if it differs from the joined stored list.
        if (composeMode == ComposeMailMode.DRAFT) {
            if (isRecipientListChanged(bccContent, mailBody?.header?.formattedBCCList)) {
                return true
            }
        } else if (!bccContent.isBlank()) {
            return true
        }
        if (composeMode == ComposeMailMode.DRAFT) {
            if (isRecipientListChanged(ccContent, mailBody?.header?.formattedCCList)) {
                return true
            }
        } else if (!ccContent.isBlank()) {
            return true
        }
        // Modes not listed here skip the recipient comparison entirely.
        when (composeMode) {
            ComposeMailMode.NEW_MAIL -> if (toContent != initialTo) return true
            ComposeMailMode.REPLY -> if (toContent != initialTo) return true
            ComposeMailMode.DRAFT -> if (isRecipientListChanged(toContent, mailBody?.header?.toList?.tos)) return true
            else -> {}
        }
        if (needsRefresh) {
            return true
        }
        return initialFromEmail != fromEmail
    }

    /**
     * Moves every baseline used by hasChanges to the current values. Right after this call, those
     * comparisons no longer report the committed edits.
     */
    fun commitChanges(mailEntity: MailBodyEntityModelUi, toContent: String, ccContent: String, bccContent: String, body: String) {
        updateMailBody(mailEntity, false)
        if (bodyField.value != (originalBody.get() ?: "")) {
            originalBody.set(bodyField.value)
        }
        if (subjectField.get() != subject) {
            subject = subjectField.get()
        }
        if (composeMode == ComposeMailMode.DRAFT) {
            if (isRecipientListChanged(bccContent, mailBody?.header?.formattedBCCList)) {
                mailBody?.header?.formattedBCCList = bccContent.split(",")
            }
        }
        if (composeMode == ComposeMailMode.DRAFT) {
            if (isRecipientListChanged(ccContent, mailBody?.header?.formattedCCList)) {
                mailBody?.header?.formattedCCList = ccContent.split(",")
            }
        }
        // Outside NEW_MAIL and REPLY only DRAFT updates its stored list. A split of "a@x,b@y"
        // gives ["a@x","b@y"], and an empty string gives [""].
        if (composeMode != ComposeMailMode.NEW_MAIL && composeMode != ComposeMailMode.REPLY) {
            if (composeMode == ComposeMailMode.DRAFT) {
                if (isRecipientListChanged(toContent, mailBody?.header?.formattedToList)) {
                    mailBody?.header?.formattedToList = toContent.split(",")
                }
            }
        } else if (toContent != initialTo) {
            initialTo = toContent
        }
        if (needsRefresh) {
            needsRefresh = false
        }
        if (initialFromEmail != fromEmail) {
            initialFromEmail = fromEmail
        }
    }

    /**
     * Runs on the disk executor because sizing re-encodes images and writes them back through the
     * resolver.
     */
    fun processEmbeddedImageList(embeddedImageInfoList: List<EmbeddedImageInfo?>, isImage: Boolean, saveAsDraftRequestBody: SaveAsDraftRequestBody, isEmbedded: Boolean) {
        appExecutors.diskIO().execute {
            processEmbeddedImages(embeddedImageInfoList, isImage, saveAsDraftRequestBody, isEmbedded)
        }
    }

    /** The server's composition space of this mail (its files), given up when the screen is left. */
    fun freeCompositionSpace() {
        mailDetailRepository.freeCompositionSpace(csid)
    }

    fun isComposeOptionEnabled(): Boolean {
        return sharedPreferencesHelper.isComposeOptionEnabled()
    }

    fun isMailDriveEnabled(): Boolean {
        return sharedPreferencesHelper.isMailDriveEnabled()
    }

    /**
     * Routes a batch. Non-embedded files go to the drive when a share exists. If the batch total
     * is too large for attachments, the files are offered for the drive when within share limits,
     * or a size error is shown. Everything else becomes regular attachments or embedded images.
     */
    fun uploadFiles(filesInfos: List<UploadFileInfo>) {
        if (filesInfos.isNotEmpty()) {
            val isEmbeddedImage = filesInfos[0].uniqueEmbeddedImageId.isNotEmpty()
            // Whether the batch counts as embedded is read from the first file only, and the whole
            // batch follows it.
            if (!shareConfiguration.shareNullOrEmpty && !isEmbeddedImage) {
                addDriveFiles(filesInfos)
                return
            }
            // The first file's totalSize is the batch total set by checkSizeAndUpload.
            if (!isBelowSizeLimit(filesInfos[0].totalSize) && !isEmbeddedImage) {
                if (isWithinShareLimits(filesInfos, null)) {
                    pendingUploadFiles.postValue(filesInfos)
                    return
                }
                sizeErrorMessage.postValue(R.string.message_file_size_total_limit)
                return
            }
            for (info in filesInfos) {
                addAttachmentFromUri(info.fileSize.toInt(), info.uri, info.saveAsDraftRequestBody, info.isEmbedded, info.uniqueEmbeddedImageId)
            }
        }
    }

    /**
     * Online and not forced local, the draft is opened through editMail, which gets the server
     * copy. Otherwise the body is read through loadMailBody and applied by onDraftLoaded.
     */
    fun loadMail(msgId: Long, folder: String, loadLocally: Boolean) {
        loading.set(true)
        if (!loadLocally && ConnectivityChecker(getApplication()).isConnected()) {
            editMail(msgId, folder)
        } else {
            mailDetailRepository.loadMailBody(
                msgId,
                folder,
                { mailBodyEntity -> onDraftLoaded(msgId, mailBodyEntity) },
                { serverError ->
                    Logger.tree.d("SendMailViewModel => loadMailFromDraft : Failed to load mail body from folder $folder with $msgId messageID")
                    errorMessage.postValue(getErrorMessage(serverError))
                }
            )
        }
        loading.set(false)
    }

    /**
     * Loads the aliases, then asks the repository for the reply. Both outcomes switch to Main
     * because aliases and errorMessage are set with setValue.
     */
    fun replyToMail(msgId: Long, folder: String, type: ReplyType) {
        Logger.tree.d("SendMailViewModel => replyToMail() : started reply mail")
        loading.set(true)
        progress.set(true)
        viewModelScope.launch(Dispatchers.IO) {
            val aliasList = aliasFromRepository.loadAliasesFromListAtDB()
            val result = mailRepository.replyToMail(msgId, folder, type, csid, aliasList)
            when (result.status) {
                LoadState.SUCCESS -> {
                    // setupReplyMail also uses setValue on bodyField, so it must run inside this
                    // Main block.
                    withContext(Dispatchers.Main) {
                        aliases.value = aliasList
                        loading.set(false)
                        progress.set(false)
                        result.data?.let { setupReplyMail(it) }
                    }
                }
                LoadState.LOADING -> { }
                LoadState.ERROR -> {
                    withContext(Dispatchers.Main) {
                        loading.set(false)
                        progress.set(false)
                        errorMessage.value = getErrorMessage((result.error as ServerErrorException).error)
                    }
                }
            }
        }
    }

    /**
     * An empty string and 0 are the cleared values; this uses setValue, so it must be called on
     * the main thread.
     */
    fun resetErrors() {
        errorMessage.value = ""
        sizeErrorMessage.value = 0
    }

    /**
     * Waiting uploads are dropped locally and the one uploading stays queued. Every attachment
     * still listed, the uploading one included, then replaces the pending deletions.
     */
    fun cancelQueuedAttachments(saveAsDraftRequestBody: SaveAsDraftRequestBody) {
        saveAsDraftBody = saveAsDraftRequestBody
        val toRemove = ArrayList<AttachmentForQueue>()
        for (queued in attachmentQueue) {
            if (queued != attachmentToUpload) {
                toRemove.add(queued)
                removeAttachment(queued.uniqueId)
            }
        }
        // Removal happens after the loop, since removing from an ArrayList while iterating it
        // throws ConcurrentModificationException.
        attachmentQueue.removeAll(toRemove.toSet())
        attachmentIdsToDelete.clear()
        // Earlier pending ids are cleared first, so the queue holds exactly the attachments still
        // in the list.
        attachmentConfiguration.attachments.value?.forEach { attachmentIdsToDelete.add(it.id) }
        if (attachmentIdsToDelete.isNotEmpty()) {
            attachmentDeleteQueue.value = attachmentIdsToDelete
        }
    }

    /**
     * Marks the pending items as uploading using the field's pending ids, then starts the server
     * deletion only when no upload is in flight and no deletion is running.
     */
    fun deleteAttachmentInList(attachmentIdsToDelete: Queue<String>, csid: String) {
        Logger.tree.d("SendMailViewModel => deleteAttachmentInList() : attachmentIdsToDelete size = " + attachmentIdsToDelete.size + " || csid is " + csid)
        attachmentConfiguration.attachments.value?.forEach { item ->
            if (this.attachmentIdsToDelete.contains(item.id)) {
                item.uploading = true
            }
        }
        attachmentConfiguration.attachments.postValue(attachmentConfiguration.attachments.value)
        // When busy, nothing is lost: checkAndContinue processes the published queue once uploads
        // finish.
        if (attachmentToUpload == null && !attachmentDeleting) {
            Logger.tree.d("SendMailViewModel => deleteAttachmentInList() : attachmentToUpload is not empty and deleteAttachmentInProgress.not()")
            deleteAttachment(attachmentIdsToDelete, csid)
            return
        }
        Logger.tree.d("SendMailViewModel => deleteAttachmentInList() : DETail: attachmentToUpload.isEmpty() + " + attachmentQueue.isEmpty() + " + || deleteAttachmentInProgress.not() = " + !attachmentDeleting)
    }

    /**
     * Sends once per view model. It builds the body with reply info and the draft's attachments.
     * On success the local draft is removed; on a non-timeout failure handleFailedCase decides
     * between a draft and a pending copy.
     */
    fun sendMail(message: String, to: String, cc: String, bcc: String, updateEmbedded: Boolean, priority: Priority, success: () -> Unit, failed: (FailedMailAction, ServerError) -> Unit) {
        if (sending) {
            Logger.tree.e("SendMailViewModel => sendMail : already sending")
            return
        }
        sending = true
        loading.set(true)
        Logger.tree.d("SendMailViewModel => sendMail : called send mail")
        var replyInfo: Pair<ReplyType, MailId>? = null
        // Reply info is kept only when the header has a reply type, an original id above 0 and a
        // non-blank folder.
        mailBody?.header?.let { header ->
            if (header.replyType != null && header.originalMailId != null && header.originalMailId!! > 0L) {
                if (!header.folderFunctionalName.isNullOrBlank()) {
                    replyInfo = Pair(header.replyType!!, MailId(header.folderFunctionalName!!, header.originalMailId!!))
                }
            }
        }
        val sendMailBody = buildSendMailBody(
            to, cc, bcc, message, csid,
            replyInfo = replyInfo,
            msgId = mailBody?.header?.id?.msgId,
            updateEmbedded = updateEmbedded,
            priority = priority
        )
        // The draft's attachment list replaces the empty default; without a draft the mail is sent
        // with no attachment list.
        mailBody?.attachment?.let {
            sendMailBody.attachmentList = it.toMutableList()
        }
        // The analytics event is only logged when a share link is attached.
        if (shareEntity != null) {
            analyticsService.logEvent(AnalyticsEvent.COMPOSITION_BIG_FILES_SEND)
        }
        mailRepository.sendMail(
            sendMailBody,
            { onMailSent(success) },
            { serverError ->
                loading.set(false)
                sending = false
                // A timeout leaves the mail in an unknown state, so nothing is saved locally
                if (serverError.code != HTTPResponseCode.TIMEOUT.code) {
                    handleFailedCase(
                        message, to, cc, bcc, updateEmbedded,
                        mailBody?.header?.cloudShareId ?: "",
                        priority, false, serverError, PendingAction.SEND_EMAIL, csid,
                        mailBody?.header?.id, replyInfo
                    ) { action ->
                        failed(action, serverError)
                    }
                }
            }
        )
    }

    /**
     * Removes the local draft copy (id 0 without a draft), clears loading and reports success.
     * Only then does it start the review action on the injected dispatcher.
     */
    private fun onMailSent(success: () -> Unit) {
        mailRepository.deleteLocalMails(listOf(mailBody?.header?.id?.msgId ?: 0L), SystemFolder.SF_DRAFT.funcName, false)
        loading.set(false)
        success()
        viewModelScope.launch(dispatcher) {
            processInAppReviewUxAction.execute(ReviewTrigger.SendMail)
        }
    }
}
