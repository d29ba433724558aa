/*
 * Binds the composer layout to SendMailViewModel and mediates between them. onCreate wires the
 * views and observers, then start reads the intent once to decide how the mail is filled. Editor
 * text flows into bodyField, and back into the editor only when it differs. View-model LiveData
 * drives the recipient tokens, the alias spinner, snackbars, dialogs and the two file lists. Send,
 * back and home end in finishWithResult, after a send, a draft save or nothing, and the csid
 * survives recreation through saved state.
 */
package com.talnora.ene.activity

import analytics.AnalyticsEvent
import analytics.AnalyticsService
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.attachment.AttachmentItem
import app.attachment.SendMailViewModel
import app.mail.ArgumentKey
import app.mail.AttachmentFiles
import app.mail.Dialogs
import app.mail.MailtoParams
import app.sheet.EmailFieldActionDialog
import app.sheet.EmbeddedBottomSheetFragment
import app.ui.AttachmentDialog
import app.ui.binding.SendActionBindingImpl
import app.ui.binding.SendMailBinding
import app.ui.binding.ShareFileItemBinding
import com.talnora.ene.R
import com.talnora.ene.model.Contact
import com.talnora.ene.model.EmbeddedImageInfo
import com.talnora.ene.model.ServerError
import com.talnora.ene.model.UploadFileInfo
import com.talnora.ene.model.modelUi.MailBodyEntityModelUi
import com.talnora.ene.model.modelUi.ShareFileModelUi
import com.talnora.ene.model.response.AliasFromEntity
import com.talnora.ene.model.response.ComposeMailMode
import com.talnora.ene.model.response.ReplyType
import com.talnora.ene.model.response.SaveAsDraftRequestBody
import com.talnora.ene.util.FailedMailAction
import com.talnora.ene.util.widgets.EmailFieldView
import com.talnora.ene.util.widgets.richeditor.RichEditor
import com.talnora.ene.util.widgets.richeditor.RichTextBarView
import java.util.LinkedList
import java.util.UUID
import javax.inject.Inject
import mail.list.ActionHandler
import mail.list.AliasAdapter
import mail.list.MailState

/**
 * The composer: a new mail, a reply or forward, a draft taken up again, a mail handed in by
 * another app (mailto:, share). Sending, attachments, inline images and big files go through
 * SendMailViewModel; leaving with changes saves the mail as a draft.
 */
class SendMailActivity : BaseActivity(),
    EmbeddedBottomSheetFragment.EmbeddedListener,
    EmailFieldActionDialog.Listener,
    EmailFieldView.OnTokenTouchListener {

    /**
     * Created in onCreate from the base activity's factory; reading it before onCreate throws,
     * because it is lateinit.
     */
    lateinit var viewModel: SendMailViewModel

    @Inject
    lateinit var analyticsService: AnalyticsService

    /**
     * Set by setContentView in onCreate; the view code and adapters below reach every widget
     * through it.
     */
    private lateinit var sendMailBinding: SendMailBinding
    /**
     * Read from the launch intent in onCreate and copied to the view model; start and
     * fillRecipients branch on it.
     */
    private var composeMode = ComposeMailMode.NEW_MAIL
    /**
     * Toggled from the menu and passed to sendMail; it is held in this field rather than in the
     * view model.
     */
    private var requestReadReceipt = false
    private var photoUri: Uri? = null

    /** To and Subject: taking the focus folds away Cc and Bcc when both are empty. */
    val recipientFocusListener = View.OnFocusChangeListener { _, hasFocus ->
        if (hasFocus) viewModel.updateCcBccVisibility()
    }

    /** Cc and Bcc stay shown while one of them has the focus. */
    val emailFieldFocusListener = View.OnFocusChangeListener { _, hasFocus ->
        if (hasFocus) viewModel.setLoadingState(true)
    }

    /**
     * Rows of item_attachment. The cast relies on that layout's binding being
     * SendActionBindingImpl, and each row is enabled only when its item is removable.
     */
    private val attachmentAdapter = ListAdapter<AttachmentItem>(R.layout.item_attachment) { binding, item ->
        (binding as SendActionBindingImpl).apply {
            setActionItem(item)
            setActionHandler(attachmentHandler)
            setEnabledFlag(item.removable)
        }
    }

    /**
     * Rows of item_share_file, each bound to its file and to shareHandler.
     */
    private val shareAdapter = ListAdapter<ShareFileModelUi>(R.layout.item_share_file) { binding, item ->
        (binding as ShareFileItemBinding).apply {
            setShareFile(item)
            setPresenter(shareHandler)
        }
    }

    /** The attachment block: its header shows or hides the list, or drops all; a row drops one. */
    private val attachmentHandler = object : ActionHandler {
        override fun onClick(view: View) {
            val configuration = viewModel.attachmentConfiguration
            // Only the remove-all icon, and only in the TRASH view mode, cancels the queued
            // attachments, passing the current draft body. Any other click on the header flips the
            // list open or shut.
            if (view.id == R.id.img_remove_all_attachments && configuration.viewMode == com.talnora.ene.model.response.AttachmentViewMode.TRASH) {
                viewModel.cancelQueuedAttachments(draftRequestBody())
            } else {
                configuration.attachmentExpended = !configuration.attachmentExpended
            }
        }

        override fun onAttachmentSelected(attachment: AttachmentItem?) {
            // A row only opens its own file once it is uploaded; nothing to do while writing.
        }

        override fun onAttachmentAction(fileId: String) {
            // The deletion request carries a draft body built from the current fields and editor.
            viewModel.requestAttachmentDeletion(fileId, draftRequestBody())
        }
    }

    /** The big files block: its title shows or hides the list, its bin deletes the link. */
    private val shareHandler = object : MailState {
        override fun onClick(view: View) {
            // The bin removes the whole share; any other click toggles the list.
            if (view.id == R.id.img_delete_share) {
                viewModel.deleteShare()
            } else {
                val configuration = viewModel.shareConfiguration
                configuration.shareExpended = !configuration.shareExpended
            }
        }

        // A tap on a shared file's row asks for that file to be deleted from the drive share.
        override fun onFileClick(key: String) {
            viewModel.requestDriveFileDeletion(key)
        }
    }

    /**
     * Hands the base activity this screen's binding, which exists only once onCreate has run.
     */
    override fun getBinding(): SendMailBinding = sendMailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sendMailBinding = DataBindingUtil.setContentView(this, R.layout.activity_send_mail)
        // ViewModelProvider keeps the same view model across configuration changes, which is what
        // allows start to be skipped on recreation.
        viewModel = ViewModelProvider(this, viewModelFactory)[SendMailViewModel::class.java]
        // With a lifecycle owner set, LiveData used in the layout's expressions updates the views
        // while the activity is started.
        sendMailBinding.lifecycleOwner = this
        sendMailBinding.setActivity(this)
        sendMailBinding.setViewModel(viewModel)
        sendMailBinding.setAttachmentConfiguration(viewModel.attachmentConfiguration)
        sendMailBinding.setShareConfiguration(viewModel.shareConfiguration)
        sendMailBinding.setComposeHandler(attachmentHandler)
        sendMailBinding.setShareHandler(shareHandler)
        setSupportActionBar(sendMailBinding.appBar.toolbar)
        enableHomeAsUp()
        setTitle(R.string.title_send_mail)

        // Views and observers are set up before start, so the editor's text listener and the
        // LiveData observers already exist when the intent begins filling the mail.
        setupViews()
        observeViewModel()

        // A missing mode extra means a new mail. start and fillRecipients branch on this value, so
        // it must be set before start runs.
        composeMode = intent.getStringExtra(ArgumentKey.ARG_COMPOSE_MAIL_MODE.key)
            ?.let { ComposeMailMode.from(it) } ?: ComposeMailMode.NEW_MAIL
        viewModel.composeMode = composeMode
        // A recreated screen takes its csid back from saved state; a fresh launch gets a random
        // UUID.
        viewModel.csid = savedInstanceState?.getString(KEY_CSID) ?: UUID.randomUUID().toString()
        // Only a first launch reads the intent; reading it again after rotation would refill the
        // fields and attach the files a second time.
        if (savedInstanceState == null) start(intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so that the recreated screen reuses the same csid in onCreate.
        outState.putString(KEY_CSID, viewModel.csid)
    }

    private fun setupViews() {
        with(sendMailBinding) {
            // The formatting bar acts on this editor and inserts images into it.
            richTextBar.setBodyView(bodyEditor)
            richTextBar.setOnEmbedPicture(object : RichTextBarView.EmbedPictureListener {
                override fun onEmbedPicture() {
                    // Opens the sheet that offers the sources for an inline image.
                    EmbeddedBottomSheetFragment.newInstance().show(supportFragmentManager, "embedded")
                }
            })
            bodyEditor.setOkHttpClient(viewModel.okHttpClient)
            bodyEditor.setOnTextChangeListener(object : RichEditor.OnTextChangeListener {
                override fun onTextChange(text: String?) {
                    // Every edit goes into bodyField. The observer in observeViewModel skips
                    // setHtml when the text already matches, which keeps an edit from echoing back
                    // into the editor.
                    viewModel.bodyField.value = text
                }
            })
            // Each field reports token touches here with its own type, and field() maps that type
            // back to the view.
            toField.setFieldListener(EmailFieldView.EmailFieldType.TO, this@SendMailActivity)
            ccField.setFieldListener(EmailFieldView.EmailFieldType.CC, this@SendMailActivity)
            bccField.setFieldListener(EmailFieldView.EmailFieldType.BCC, this@SendMailActivity)
            attachmentField.attachmentList.layoutManager = LinearLayoutManager(this@SendMailActivity)
            attachmentField.attachmentList.adapter = attachmentAdapter
            shareField.optionsRecycler.layoutManager = LinearLayoutManager(this@SendMailActivity)
            shareField.optionsRecycler.adapter = shareAdapter
        }
    }

    private fun observeViewModel() {
        viewModel.bodyField.observe(this) { body ->
            // The body as first shown (signature, quote) is what leaving compares with.
            if (viewModel.originalBody.get() == null && sendMailBinding.bodyEditor.getHtml() == null) viewModel.originalBody.set(body)
            // Pushes the body into the editor only when it differs, so an edit that came from the
            // editor itself is not written back into it.
            if (body != sendMailBinding.bodyEditor.getHtml()) sendMailBinding.bodyEditor.setHtml(body)
        }
        // The loaded draft or reply body; fillRecipients turns its header into tokens.
        viewModel.mailBodyLive.observe(this) { fillRecipients(it) }
        viewModel.aliases.observe(this) { showAliases(it) }
        // Only Contact entries reach the fields, and all three fields share one suggestion list; a
        // null list clears the suggestions.
        viewModel.contacts.observe(this) { contacts ->
            val list = contacts.orEmpty().filterIsInstance<Contact>()
            listOf(sendMailBinding.toField, sendMailBinding.ccField, sendMailBinding.bccField).forEach { it.setContacts(list) }
        }
        viewModel.errorMessage.observe(this) { message -> if (!message.isNullOrBlank()) showSnackbar(message) }
        viewModel.shareMessage.observe(this) { message -> if (!message.isNullOrBlank()) showSnackbar(message) }
        // 0 is never a valid resource id, so 0 and null both show nothing.
        viewModel.sizeErrorMessage.observe(this) { resId -> if (resId != null && resId != 0) showSnackbarResource(resId) }
        // An oversized attachment gets a modal dialog with only an OK button, rather than a
        // snackbar.
        viewModel.oversizedError.observe(this) { message ->
            if (!message.isNullOrBlank()) {
                Dialogs.showMessageDialog(this, message, getString(R.string.action_ok)) {}
            }
        }
        viewModel.embeddedImages.observe(this) { sendMailBinding.richTextBar.setImages(it) }
        // An inline image whose upload failed is removed from the body by its id.
        viewModel.failedAttachmentId.observe(this) { sendMailBinding.bodyEditor.removeImage(it) }
        // Both lists are copied into their adapters in full on every change; null shows an empty
        // list.
        viewModel.attachmentConfiguration.attachments.observe(this) { attachmentAdapter.submit(it.orEmpty()) }
        viewModel.shareConfiguration.shareFiles.observe(this) { shareAdapter.submit(it.orEmpty()) }
        // Queued attachment deletions run under this screen's csid; an empty queue does nothing.
        viewModel.attachmentDeleteQueue.observe(this) { queue ->
            if (!queue.isNullOrEmpty()) viewModel.deleteAttachmentInList(queue, viewModel.csid)
        }
        viewModel.shareDeleteQueue.observe(this) { queue ->
            if (!queue.isNullOrEmpty()) viewModel.deleteFileFromShare(queue)
        }
        // The dialog methods below clear these values first, so a value redelivered after
        // recreation does not open them twice; the resulting null is skipped here.
        viewModel.largeFilesLive.observe(this) { files -> if (!files.isNullOrEmpty()) confirmLargeFiles(files) }
        viewModel.pendingUploadFiles.observe(this) { files -> if (!files.isNullOrEmpty()) offerBigFilesShare(files) }
    }

    /** What the intent asks for: a mode of the app, or a mail handed in by another app. */
    private fun start(intent: Intent) {
        val data = intent.data
        // Order matters: a mailto: address wins over the send actions, and both win over the
        // compose mode, so a shared mail ignores any mode extra.
        when {
            data != null && MailtoParams.isMailtoUri(data) -> {
                viewModel.fetchAliases()
                viewModel.setupFromMailto(MailtoParams.parseMailto(data, intent.extras))
                viewModel.loadSignature()
                // Comes after setupFromMailto because it reads the addresses that the parse put
                // into the fields as text.
                tokenizeRecipients()
            }
            intent.action == Intent.ACTION_SEND || intent.action == Intent.ACTION_SEND_MULTIPLE -> {
                viewModel.fetchAliases()
                viewModel.setupFromMailto(MailtoParams.fromBundle(intent.extras))
                // The EXTRA_EMAIL addresses become the To text as one comma-joined string, which
                // tokenizeRecipients then splits again.
                intent.getStringArrayExtra(Intent.EXTRA_EMAIL)?.let { viewModel.toField.set(it.joinToString(",")) }
                viewModel.loadSignature()
                tokenizeRecipients()
                // Shared streams become normal attachments; a share with no stream attaches
                // nothing.
                sharedUris(intent).takeIf { it.isNotEmpty() }?.let { attachUris(it, embedded = false) }
            }
            composeMode == ComposeMailMode.DRAFT -> {
                viewModel.fetchAliases()
                // A draft is loaded by message id and folder; a missing id reads as 0 and a
                // missing folder as an empty string.
                viewModel.loadMail(
                    intent.getLongExtra(ArgumentKey.ARG_MESSAGE_ID.key, 0L),
                    intent.getStringExtra(ArgumentKey.ARG_FOLDER_FUNC_NAME.key).orEmpty(),
                    intent.getBooleanExtra(ArgumentKey.ARG_IS_MAIL_LOCAL.key, false)
                )
            }
            composeMode == ComposeMailMode.REPLY -> {
                val msgId = intent.getLongExtra(ArgumentKey.ARG_MESSAGE_ID.key, 0L)
                val folder = intent.getStringExtra(ArgumentKey.ARG_FOLDER_FUNC_NAME.key).orEmpty()
                // The reply type is matched by its string; a missing or unknown value falls back
                // to a plain reply.
                val type = ReplyType.entries.firstOrNull { it.type == intent.getStringExtra(ArgumentKey.ARG_REPLY_TYPE.key) }
                    ?: ReplyType.REPLY
                if (type == ReplyType.FORWARD) {
                    viewModel.forwardMail(msgId, folder) {
                        // runOnUiThread lets this callback be called from any thread while the
                        // dialog is still shown on the main one.
                        runOnUiThread {
                            Dialogs.showMessageDialog(this, getString(R.string.error_forward_general_message),
                                getString(R.string.action_ok), null, AliasResetCallback(this))
                        }
                    }
                } else {
                    viewModel.replyToMail(msgId, folder, type)
                }
                viewModel.loadSignature()
            }
            composeMode == ComposeMailMode.FEEDBACK -> {
                viewModel.fetchAliases()
                viewModel.loadSignature()
                viewModel.setupFeedback(
                    intent.getStringExtra(ArgumentKey.ARG_TO_FIELD.key).orEmpty(),
                    intent.getStringExtra(Intent.EXTRA_SUBJECT).orEmpty(),
                    intent.getStringExtra(Intent.EXTRA_TEXT).orEmpty()
                )
                tokenizeRecipients()
            }
            else -> {
                viewModel.fetchAliases()
                // A new mail records an empty To as its starting value.
                viewModel.setInitialTo("")
                viewModel.loadSignature()
                // A file put into the launch intent by newIntent is attached to the new mail.
                intent.getParcelableExtra<Uri>(ArgumentKey.ARG_FILE_URI.key)?.let { attachUris(listOf(it), embedded = false) }
            }
        }
    }

    /**
     * SEND_MULTIPLE carries a list of streams and SEND a single one; when the extra is missing,
     * the result is an empty list.
     */
    private fun sharedUris(intent: Intent): List<Uri> =
        if (intent.action == Intent.ACTION_SEND_MULTIPLE) {
            intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM).orEmpty()
        } else {
            listOfNotNull(intent.getParcelableExtra(Intent.EXTRA_STREAM))
        }

    /** Addresses written into the fields as text (mailto:, share, feedback) become tokens. */
    private fun tokenizeRecipients() {
        // Runs the pending bindings first, so the fields hold the text the view model was just
        // given rather than the previous values.
        sendMailBinding.executePendingBindings()
        listOf(sendMailBinding.toField, sendMailBinding.ccField, sendMailBinding.bccField).forEach { field ->
            val addresses = field.text.toString().split(",").map { it.trim() }.filter { it.isNotEmpty() }
            // Example: the text "p, ,q" gives [p, q], because the blank middle part is dropped.
            // The field is cleared, then each part is appended and completed into its own token.
            if (addresses.isNotEmpty()) {
                field.setText("")
                addresses.forEach { address ->
                    field.append(address)
                    field.performCompletion()
                }
            }
        }
        // Cc and Bcc are shown when either of them was given text.
        if (viewModel.ccField.get().orEmpty().isNotBlank() || viewModel.bccField.get().orEmpty().isNotBlank()) {
            viewModel.setLoadingState(true)
        }
        // The To content after tokenizing is recorded as the starting To.
        viewModel.setInitialTo(sendMailBinding.toField.getContent())
    }

    /** A draft or reply came in: its recipients go into the fields. */
    private fun fillRecipients(mailBody: MailBodyEntityModelUi) {
        // Nothing is filled without a header, outside draft and reply modes, or when To or Cc
        // already holds tokens. The last guard keeps a second emission of the same mail from
        // adding every address twice.
        val header = mailBody.header ?: return
        if (composeMode != ComposeMailMode.DRAFT && composeMode != ComposeMailMode.REPLY) return
        if (sendMailBinding.toField.objects.isNotEmpty() || sendMailBinding.ccField.objects.isNotEmpty()) return
        fill(sendMailBinding.toField, header.toList.tos.orEmpty())
        fill(sendMailBinding.ccField, header.ccList.ccs.orEmpty())
        fill(sendMailBinding.bccField, header.bccList.bccs.orEmpty())
        viewModel.updateCcBccVisibility()
        if (sendMailBinding.ccField.objects.isNotEmpty() || sendMailBinding.bccField.objects.isNotEmpty()) {
            viewModel.setLoadingState(true)
        }
        // Only a reply records the filled To as its starting To.
        if (composeMode == ComposeMailMode.REPLY) viewModel.setInitialTo(sendMailBinding.toField.getContent())
    }

    private fun fill(field: EmailFieldView, addresses: List<String>) {
        // Blank addresses are skipped; each other address is appended and completed into a token,
        // in list order.
        addresses.filter { it.isNotBlank() }.forEach { address ->
            field.append(address)
            field.performCompletion()
        }
    }

    private fun showAliases(aliases: List<AliasFromEntity>) {
        val adapter = AliasAdapter(this, aliases)
        sendMailBinding.senderSpinner.adapter = adapter
        // Preselects the alias that matches the view model's sender. With no match the index is
        // -1, so the spinner keeps its default first item.
        val selected = aliases.indexOfFirst { it.fromEmail == viewModel.fromEmail }
        if (selected >= 0) sendMailBinding.senderSpinner.setSelection(selected)
        sendMailBinding.senderSpinner.onItemSelectedListener = AliasItemSelectedListener(adapter, this)
    }

    /**
     * Shows Cc and Bcc before moving the focus to Cc, so the field is visible when it takes the
     * focus.
     */
    fun focusRecipientField() {
        viewModel.setLoadingState(true)
        sendMailBinding.ccField.requestFocus()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_send_mail, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // The check marks and the attachment group's visibility are rebuilt from the current state
        // each time the menu is invalidated.
        menu.findItem(R.id.submenu_request_read_receipt)?.isChecked = requestReadReceipt
        menu.findItem(R.id.submenu_high_priority)?.isChecked = viewModel.highPriority
        menu.findItem(R.id.submenu_low_priority)?.isChecked = viewModel.lowPriority
        menu.findItem(R.id.group_attachment_options)?.isVisible = viewModel.isComposeOptionEnabled()
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_send_mail -> send()
            R.id.submenu_attache_file -> {
                analyticsService.logEvent(AnalyticsEvent.ADD_ATTACHMENT_BROWSER)
                pickFiles(REQUEST_FILES, "*/*")
            }
            R.id.submenu_take_picture -> {
                analyticsService.logEvent(AnalyticsEvent.ADD_ATTACHMENT_CAMERA)
                takePicture(REQUEST_CAMERA)
            }
            R.id.submenu_request_read_receipt -> requestReadReceipt = !requestReadReceipt
            // The two priorities exclude each other: turning one on clears the other, and turning
            // it off leaves the other alone. Example: with low on, tapping high gives high true
            // and low false.
            R.id.submenu_high_priority -> {
                viewModel.highPriority = !viewModel.highPriority
                if (viewModel.highPriority) viewModel.lowPriority = false
            }
            R.id.submenu_low_priority -> {
                viewModel.lowPriority = !viewModel.lowPriority
                if (viewModel.lowPriority) viewModel.highPriority = false
            }
            // Home goes through the same leave path as back.
            android.R.id.home -> leave()
            else -> return super.onOptionsItemSelected(item)
        }
        // Redraws the menu so onPrepareOptionsMenu shows the new check marks; unknown items have
        // already returned and skip this step.
        invalidateOptionsMenu()
        return true
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        leave()
    }

    /**
     * Sends the mail once its recipients hold: at least one address, and no field left with text
     * that is not an address. Files still uploading hold the mail back.
     */
    fun send() {
        val fields = listOf(sendMailBinding.toField, sendMailBinding.ccField, sendMailBinding.bccField)
        // Fails only when no field has either a token or leftover text.
        if (fields.all { it.objects.isEmpty() && it.getUnTokenize().isEmpty() }) {
            showSnackbarResource(R.string.error_no_recipient)
            return
        }
        // Leftover text that is not a valid address stops the send and focuses the first such
        // field, checked in To, Cc, Bcc order.
        val invalid = fields.firstOrNull { it.getUnTokenize().isNotEmpty() && !it.isValidEntry() }
        if (invalid != null) {
            invalid.requestFocus()
            showSnackbarResource(R.string.error_invalid_email)
            return
        }
        // A failed attachment blocks the send as well.
        if (AttachmentFiles.hasAnyFailed(viewModel.attachmentConfiguration.attachments.value) || viewModel.embeddedQueue.isNotEmpty()) {
            showSnackbarResource(R.string.attachment_loading_alert)
            return
        }
        val html = sendMailBinding.bodyEditor.getHtml().orEmpty()
        // The editor's HTML is copied into bodyField before sending, so the view model holds what
        // goes out.
        viewModel.bodyField.value = html
        // On success the screen finishes with RESULT_OK; on failure the chosen action and the
        // server error go to onSendFailed, and both paths run on the main thread.
        viewModel.sendMail(
            html,
            sendMailBinding.toField.getContent(),
            sendMailBinding.ccField.getContent(),
            sendMailBinding.bccField.getContent(),
            requestReadReceipt,
            viewModel.priority,
            { runOnUiThread { finishWithResult(Activity.RESULT_OK) } },
            { action, error -> runOnUiThread { onSendFailed(action, error) } }
        )
    }

    /**
     * A mail that could not go is either kept to be sent when the network is back (pending
     * action), or, refused for its content, saved as a draft.
     */
    private fun onSendFailed(action: FailedMailAction, error: ServerError) {
        when (action) {
            // checkAndResendPendingActions is called before the screen closes with the action in
            // its result.
            FailedMailAction.PENDING_ACTION -> {
                checkAndResendPendingActions()
                finishWithResult(Activity.RESULT_CANCELED, action)
            }
            // The draft is saved silently, and the toast and close happen only in next, after a
            // successful save; failed is left at its default here.
            FailedMailAction.SAVE_AS_DRAFT_ACTION -> saveDraft(silent = true) {
                Toast.makeText(applicationContext, R.string.toast_failed_sending_and_save_draft, Toast.LENGTH_LONG).show()
                finishWithResult(Activity.RESULT_CANCELED, action)
            }
        }
    }

    /**
     * Leaving keeps what was written as a draft; a mail with no change just closes. Once the draft
     * is saved (or nothing changed), the server's composition space is freed.
     */
    private fun leave() {
        // The editor's latest HTML goes into bodyField first, so the view model's body matches the
        // screen when changes are checked.
        sendMailBinding.bodyEditor.getHtml()?.let { viewModel.bodyField.value = it }
        // A send in progress or an untouched mail closes at once with RESULT_CANCELED; the
        // composition space is freed only when nothing is being sent.
        if (viewModel.sending || !hasChanges()) {
            if (!viewModel.sending) viewModel.freeCompositionSpace()
            finishWithResult(Activity.RESULT_CANCELED)
            return
        }
        // Offline, or refused by the server, the draft stays kept on the device: the screen closes too.
        saveDraft(silent = false, failed = { finishWithResult(Activity.RESULT_FIRST_USER) }) {
            // Success and failure both close with RESULT_FIRST_USER, but only a successful save
            // frees the composition space.
            viewModel.freeCompositionSpace()
            finishWithResult(Activity.RESULT_FIRST_USER)
        }
    }

    /**
     * Passes the recipient fields as they now stand to the view model's change check.
     */
    private fun hasChanges() = viewModel.hasChanges(
        sendMailBinding.toField.getContent(),
        sendMailBinding.ccField.getContent(),
        sendMailBinding.bccField.getContent()
    )

    /** Saves the mail as a draft (offline, it is kept on the device and synced later). */
    fun saveDraft(silent: Boolean, failed: () -> Unit = NoOpCallback, next: (MailBodyEntityModelUi) -> Unit = EmptyMailBodyCallback) {
        // Wraps next together with this screen and the silent flag; the save's success is
        // dispatched to it on the main thread.
        val success = DraftSaveCallback(false, silent, this, next)
        viewModel.saveAsDraft(
            sendMailBinding.toField.getContent(),
            sendMailBinding.ccField.getContent(),
            sendMailBinding.bccField.getContent(),
            sendMailBinding.bodyEditor.getHtml().orEmpty(),
            false,
            { body -> runOnUiThread { success(body) } },
            {
                runOnUiThread {
                    // A failed save shows a toast unless silent, then runs failed, both on the
                    // main thread.
                    if (!silent) Toast.makeText(applicationContext, R.string.toast_failed_save_draft, Toast.LENGTH_LONG).show()
                    failed()
                }
            }
        )
    }

    fun finishWithResult(resultCode: Int, action: FailedMailAction? = null) {
        // The failed action, when given, travels under the "Action" extra; otherwise the result
        // intent carries no extras.
        setResult(resultCode, Intent().apply { action?.let { putExtra("Action", it) } })
        finish()
    }

    /**
     * Builds a draft body from the current fields and editor, to go along with attachment and
     * deletion requests.
     */
    private fun draftRequestBody(): SaveAsDraftRequestBody = viewModel.buildSaveAsDraftBody(
        sendMailBinding.toField.getContent(),
        sendMailBinding.ccField.getContent(),
        sendMailBinding.bccField.getContent(),
        sendMailBinding.bodyEditor.getHtml().orEmpty()
    )

    // Files, photos and inline images

    private fun pickFiles(requestCode: Int, type: String) {
        // Allows openable content only, several files at once; the choice comes back in
        // onActivityResult under requestCode.
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType(type)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        try {
            startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            // With no app able to pick files, a snackbar is shown instead of the launch throwing.
            showSnackbarResource(R.string.message_no_application_to_view_file)
        }
    }

    private fun takePicture(requestCode: Int) {
        // When no image file can be created, nothing is launched.
        val file = AttachmentFiles.createImageFile(this) ?: return
        // The camera receives a FileProvider content URI, whose authority must match the provider
        // the app declares, together with write permission on it.
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
        photoUri = Uri.fromFile(file)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        try {
            startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            showSnackbarResource(R.string.message_no_application_to_view_file)
        }
    }

    /** Insert an image from the gallery into the body. */
    override fun onConfirm() {
        analyticsService.logEvent(AnalyticsEvent.ADD_EMBEDDED_ALBUM)
        pickFiles(REQUEST_EMBEDDED, "image/*")
    }

    /** Insert a new photo into the body. */
    override fun onCancel() {
        analyticsService.logEvent(AnalyticsEvent.ADD_EMBEDDED_CAMERA)
        takePicture(REQUEST_EMBEDDED_CAMERA)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed picker changes nothing.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            REQUEST_FILES -> attachUris(resultUris(data), embedded = false)
            // Camera results are read from photoUri, the file handed to the camera, not from data.
            REQUEST_CAMERA -> photoUri?.let { attachUris(listOf(it), embedded = false) }
            REQUEST_EMBEDDED -> attachUris(resultUris(data), embedded = true)
            REQUEST_EMBEDDED_CAMERA -> photoUri?.let { attachUris(listOf(it), embedded = true) }
        }
    }

    private fun resultUris(data: Intent?): List<Uri> {
        val clip = data?.clipData
        // Multiple picks arrive in clipData, one URI per item, and a single pick only in data.
        // Example: three files give a clip of three items and so three URIs; no data gives an
        // empty list.
        return if (clip != null) (0 until clip.itemCount).map { clip.getItemAt(it).uri } else listOfNotNull(data?.data)
    }

    /**
     * Attaches files, or puts images into the body at the caret: each inline image gets an id,
     * under which the body refers to it until its upload gives it its content id.
     */
    fun attachUris(uris: List<Uri>, embedded: Boolean) {
        val infos = uris.map { uri ->
            if (embedded) {
                // The image goes into the editor before its upload starts, under the id that later
                // ties the upload back to it.
                val id = AttachmentFiles.makeUniqueId("embedded")
                sendMailBinding.richTextBar.insertImage(uri.toString(), id)
                EmbeddedImageInfo(id, uri)
            } else {
                // Plain attachments carry an empty id, since the body never refers to them.
                EmbeddedImageInfo("", uri)
            }
        }
        // The body as it stands: the draft saved once a big file's share link is made carries it.
        viewModel.originalBody.set(sendMailBinding.bodyEditor.getHtml())
        viewModel.processEmbeddedImageList(infos, embedded, draftRequestBody(), embedded)
    }

    /** Big files on a mobile network: asked first, unless the user said not to ask again. */
    private fun confirmLargeFiles(files: List<UploadFileInfo>) {
        // Cleared before the dialog opens, so the observer does not show it again when the value
        // is redelivered.
        viewModel.largeFilesLive.value = null
        val dialog = AttachmentDialog(this)
        dialog.description.text = getString(R.string.message_total_size_limit)
        val callback = UploadFilesCallback(this)
        // Yes and No both go through one UploadFilesCallback, with the same file list.
        dialog.setOnYesClickListener(ConfirmSendCallback(dialog, this, callback, files))
        dialog.setOnNoClickListener(CancelSendCallback(callback, files))
        dialog.createDialog().show()
    }

    /** Files over the attachment limit can go as a share link instead. */
    private fun offerBigFilesShare(files: List<UploadFileInfo>) {
        // Cleared first, like largeFilesLive, so the offer is made only once per list.
        viewModel.pendingUploadFiles.value = null
        analyticsService.logEvent(AnalyticsEvent.COMPOSITION_BIG_FILES_ACTIVATE_SHARE)
        // Yes and Cancel both go to BigFilesDialogCallback with these files.
        Dialogs.showMessageDialog(
            this,
            getString(R.string.message_total_size_limit_try_drive),
            getString(R.string.action_yes),
            getString(R.string.cancel),
            BigFilesDialogCallback(this, files)
        )
    }

    // Recipient tokens

    override fun onTokenTouch(fieldType: EmailFieldView.EmailFieldType, contact: Contact, x: Float, y: Float) {
        // The touch position, truncated to ints, places the token's action dialog.
        EmailFieldActionDialog.newInstance(fieldType, contact, x.toInt(), y.toInt()).show(supportFragmentManager, "emailField")
    }

    /**
     * The dialog's choice selects the matching token in the field it came from; dismissing the
     * dialog resets that field's selection.
     */
    override fun onEmailFieldSelected(emailFieldType: EmailFieldView.EmailFieldType, email: String) {
        field(emailFieldType).selectByEmail(email)
    }

    override fun onEmailFieldDismissed(emailFieldType: EmailFieldView.EmailFieldType) {
        field(emailFieldType).resetSelection()
    }

    /**
     * Maps a field type to its view. The when has no else branch, so a new field type would stop
     * this from compiling until it is mapped.
     */
    private fun field(type: EmailFieldView.EmailFieldType) = when (type) {
        EmailFieldView.EmailFieldType.TO -> sendMailBinding.toField
        EmailFieldView.EmailFieldType.CC -> sendMailBinding.ccField
        EmailFieldView.EmailFieldType.BCC -> sendMailBinding.bccField
    }

    /** The rows of the attachment and big file lists, each bound by its layout's binding. */
    private class ListAdapter<T>(
        private val layout: Int,
        private val bind: (androidx.databinding.ViewDataBinding, T) -> Unit
    ) : RecyclerView.Adapter<ListAdapter.Holder>() {
        private var items: List<T> = emptyList()

        /**
         * Each holder keeps its binding, so a row is rebound without being inflated again.
         */
        class Holder(val binding: androidx.databinding.ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

        fun submit(list: List<T>) {
            // Copies the list, so later changes to the caller's list leave the rows alone until
            // the next submit; every row is then redrawn.
            items = ArrayList(list)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int) =
            Holder(DataBindingUtil.inflate(android.view.LayoutInflater.from(parent.context), layout, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            bind(holder.binding, items[position])
            // Runs the bindings at once, so the row shows its item before it is measured rather
            // than a frame later.
            holder.binding.executePendingBindings()
        }

        override fun getItemCount() = items.size
    }

    companion object {
        /**
         * Key under which the csid is saved across recreation.
         */
        private const val KEY_CSID = "csid"
        /**
         * These request codes tell the four picker results apart in onActivityResult.
         */
        private const val REQUEST_FILES = 21
        private const val REQUEST_CAMERA = 22
        private const val REQUEST_EMBEDDED = 23
        private const val REQUEST_EMBEDDED_CAMERA = 24

        /** [fileUri], when given, is attached to the new mail. */
        fun newIntent(context: Context?, fileUri: Uri?, mode: ComposeMailMode): Intent =
            Intent().setClassName(context?.packageName ?: R::class.java.`package`!!.name, SendMailActivity::class.java.name)
                .putExtra(ArgumentKey.ARG_COMPOSE_MAIL_MODE.key, mode.mode)
                .apply { fileUri?.let { putExtra(ArgumentKey.ARG_FILE_URI.key, it) } }

        /**
         * Returns the same intent as newIntent: an explicit class name in the context's package,
         * or in R's package when the context is null, plus the mode string that onCreate reads
         * back.
         */
        fun createIntent(context: Context?, fileUri: Uri?, mode: ComposeMailMode): Intent = newIntent(context, fileUri, mode)
    }
}
