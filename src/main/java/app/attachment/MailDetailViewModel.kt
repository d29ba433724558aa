/*
 * Loads one mail through MailDetailRepository and exposes it to the detail screen as LiveData and
 * observable flags. loadMailBody publishes the body in mailBody and fills attachmentConfiguration
 * from it; the read, flag and receipt actions then work on that body's header and change it in
 * place, before or after the repository answers. Failures of every action end up as the same
 * general message in errorMessage.
 */
package app.attachment

import analytics.AnalyticsService
import android.app.Application
import android.content.res.Resources
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.mail.AttachmentFiles
import app.session2.SessionPreferences
import com.talnora.ene.R
import com.talnora.ene.data.repository.MailConfigRepository
import com.talnora.ene.data.repository.MailDetailRepository
import com.talnora.ene.data.repository.MailRepository
import com.talnora.ene.model.AttachmentConfiguration
import com.talnora.ene.model.mapper.AttachmentModelMapper
import com.talnora.ene.model.modelUi.MailBodyEntityModelUi
import com.talnora.ene.model.response.AttachmentViewMode
import com.talnora.ene.model.response.FlagAction
import com.talnora.ene.model.response.MailId
import com.talnora.ene.model.response.ReadUnreadAction
import inappreview2.ProcessInAppReviewUxAction
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * State and actions of one opened mail: its body, attachments, read state, flag and read receipt.
 */
class MailDetailViewModel(
    application: Application,
    private val mailDetailRepository: MailDetailRepository,
    private val mailRepository: MailRepository,
    private val mailConfigRepository: MailConfigRepository,
    analyticsService: AnalyticsService,
    private val sessionPreferences: SessionPreferences,
    processInAppReviewUxAction: ProcessInAppReviewUxAction,
    dispatcher: CoroutineDispatcher
) : AndroidViewModel(application) {

    /**
     * Holds the last loaded body; markAsUnread and toggleFlag read its header, so they return
     * early until a load succeeds.
     */
    val mailBody = MutableLiveData<MailBodyEntityModelUi>()
    val errorMessage = MutableLiveData<String>()
    /**
     * Set to true only after a read receipt is returned; nothing here sets it back to false.
     */
    val readReceiptSent = MutableLiveData<Boolean>()

    /** Set while the body loads; the web view's callbacks clear it once the body is shown. */
    val loading = ObservableBoolean(false)
    val readReceiptSending = ObservableBoolean(false)

    /** Whether the header shows all recipients and the long date. */
    val attachmentsExpanded = ObservableBoolean(false)

    /** The account the mail belongs to, named in the recipient line. */
    val userLabel = MutableLiveData(sessionPreferences.email)

    /**
     * Starts in ARROW_UP mode; toggleAttachmentView afterwards keeps viewMode in step with
     * attachmentExpended.
     */
    val attachmentConfiguration = AttachmentConfiguration().apply { viewMode = AttachmentViewMode.ARROW_UP }

    val priorityEnabled: Boolean
        get() = mailConfigRepository.isPriorityEnabled()

    /**
     * Empty until setFolder runs; passed with every read-state change.
     */
    private var polledEmail = ""
    private var flagEnabled = true
    /**
     * Null until updateAttachments supplies it; showAttachments passes it on even while null.
     */
    private var resources: Resources? = null

    /**
     * [account] is the polled account of the mail, empty for the user's own mailbox.
     */
    fun setFolder(account: String) {
        polledEmail = account
        // An empty account falls back to the session email for the label.
        userLabel.value = account.ifEmpty { sessionPreferences.email }
    }

    fun setFlagEnabled(enabled: Boolean) {
        flagEnabled = enabled
    }

    /**
     * Loads the body of the mail; with [markAsRead], an unread mail is marked read once shown.
     */
    fun loadMailBody(mailId: Long, folder: String, markAsRead: Boolean) {
        loading.set(true)
        // Only the failure callback clears loading here.
        mailDetailRepository.loadMailBody(mailId, folder, { body ->
            mailBody.value = body
            showAttachments(body)
            if (markAsRead) markAsRead(body)
        }, {
            loading.set(false)
            errorMessage.value = getApplication<Application>().getString(R.string.general_error)
        })
    }

    private fun markAsRead(body: MailBodyEntityModelUi) {
        val header = body.header ?: return
        if (!header.unread) return
        mailRepository.changeReadStateDetail(header, polledEmail, ReadUnreadAction.READ, {
            // The local state changes only after the server confirms; a failure is ignored and
            // leaves the header unread.
            header.unread = false
        }, {})
    }

    /**
     * Marks the shown mail unread; [done] runs on the main thread once it is marked.
     */
    fun markAsUnread(done: () -> Unit) {
        val header = mailBody.value?.header ?: return
        mailRepository.changeReadStateDetail(header, polledEmail, ReadUnreadAction.UNREAD, {
            header.unread = true
            // done is launched in viewModelScope, so it is dropped if the ViewModel has already
            // been cleared.
            viewModelScope.launch { done() }
        }, {
            errorMessage.postValue(getApplication<Application>().getString(R.string.general_error))
        })
    }

    fun toggleFlag() {
        val header = mailBody.value?.header ?: return
        // With flagging disabled, nothing changes locally or on the server.
        if (!flagEnabled) return
        val flagged = header.flagged
        // The header flips before the request so the flag changes on screen at once; flagged keeps
        // the old value for the rollback below.
        header.flagged = !flagged
        mailRepository.changeFlagState(listOf(header.id), if (flagged) FlagAction.REMOVE_FLAG else FlagAction.ADD_FLAG, {}, {
            viewModelScope.launch {
                // On failure the old state is restored and an error shown, both from
                // viewModelScope on the main thread.
                header.flagged = flagged
                errorMessage.value = getApplication<Application>().getString(R.string.general_error)
            }
        })
    }

    fun returnReadReceipt(mailId: MailId, isRead: Boolean) {
        readReceiptSending.set(true)
        mailDetailRepository.returnReadReceipt(listOf(mailId), isRead, {
            readReceiptSending.set(false)
            // Once the receipt is returned, the same ask-MND change as changeAskMndState is
            // applied to the mail.
            mailDetailRepository.changeAskMNDState(mailId)
            readReceiptSent.value = true
        }, {
            readReceiptSending.set(false)
            errorMessage.value = getApplication<Application>().getString(R.string.general_error)
        })
    }

    fun changeAskMndState(mailId: MailId) {
        mailDetailRepository.changeAskMNDState(mailId)
    }

    fun updateAttachments(resources: Resources) {
        this.resources = resources
        // Rebuilds the attachment configuration with the new resources if a body is already
        // loaded; otherwise the next load uses them.
        mailBody.value?.let { showAttachments(it) }
    }

    private fun showAttachments(body: MailBodyEntityModelUi) {
        val items = AttachmentModelMapper.fromAttachmentEntitiesToModels(false, body.attachment.orEmpty(), getApplication())
        AttachmentFiles.updateAttachmentConfiguration(attachmentConfiguration, items, resources)
    }

    /** Shows or hides the attachment list. */
    fun toggleAttachmentView() {
        // Expanded shows the up arrow and collapsed the down arrow; viewMode is derived from the
        // new state on every toggle.
        val expanded = !attachmentConfiguration.attachmentExpended
        attachmentConfiguration.attachmentExpended = expanded
        attachmentConfiguration.viewMode = if (expanded) AttachmentViewMode.ARROW_UP else AttachmentViewMode.ARROW_DOWN
    }

    /** Shows or hides the header's details. */
    fun toggleAttachments() {
        attachmentsExpanded.set(!attachmentsExpanded.get())
    }
}
