/*
 * Shows one mail: the message id, folder and polled address are read from the arguments,
 * MailDetailViewModel loads the mail, and the body is rendered in a WebView with the attachments
 * in a list below it. Observers on the view model drive the screen. Each loaded body refreshes the
 * bindings and folder permissions and may prompt for a read receipt. Each downloaded attachment is
 * opened in a viewer or moved to Downloads. Menu actions either call the view model directly or
 * end in finishMailAction, which stores the outcome and then either blanks the pane and reports
 * back (tablet) or pops the screen (phone). The move and create-folder dialogs answer through
 * onActivityResult with request codes 12 and 18, chained so that creating a folder leads into
 * moving the mail there.
 */
package com.talnora.mailanddrive.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import af.LoadingDialogBuilder
import af.SpacingItemDecoration
import cf.AttachmentFileUri
import cf.MailDetailViewModel
import cf.MainViewModel
import com.laposte.lapostenet.R
import com.talnora.mailanddrive.activity.MainActivity
import com.talnora.mailanddrive.activity.SendMailActivity
import com.talnora.mailanddrive.model.modelUi.AddAttachmentInfoModelUi
import com.talnora.mailanddrive.model.response.ComposeMailMode
import com.talnora.mailanddrive.model.response.MailId
import com.talnora.mailanddrive.model.response.ReplyType
import com.talnora.mailanddrive.model.response.SignalAction
import com.talnora.mailanddrive.model.response.SystemFolder
import com.talnora.mailanddrive.model.response.isTrashFuncName
import java.util.Collections
import qi.Logger
import ue.ArgKey
import ue.DialogUtils
import ue.EmailAddressFormatter
import ue.FileUtils
import ue.MailAction
import ue.MailDetailActionListener
import ue.MailWebViewClient
import ue.MenuVisibilityHelper
import ue.nonNull
import ue.observeNonNull
import ve.AttachmentAdapter
import ve.AttachmentListener
import xe.PermissionRequestCode
import xe.PermissionUtils
import xe.ScreenTracker
import xe.ViewUtils
import yd.FragmentMailDetailBinding
import ze.DoneListener

/**
 * Fragment to display a mail details
 */

class MailDetailFragment : BaseFragment(), MailDetailActionListener, AttachmentListener, DoneListener {

    /**
     * Assigned in onCreateView; every method that touches views assumes that has already run.
     */
    private lateinit var binding: FragmentMailDetailBinding

    /**
     * Scoped to this fragment, while mainViewModel is scoped to the activity, so the latter is
     * shared with other screens of the same activity; here it is only used to clear the selected
     * mail.
     */
    private lateinit var viewModel: MailDetailViewModel
    private lateinit var mainViewModel: MainViewModel
    /**
     * Created in setupAttachments with an empty list and refilled whenever the attachments
     * LiveData emits.
     */
    private lateinit var attachmentAdapter: AttachmentAdapter

    /**
     * Set on each attachment click and kept until the permission answer arrives, so
     * onRequestPermissionsResult downloads the same attachment; its local path is also rewritten
     * when the file is moved to Downloads.
     */
    private var selectedAttachment: AddAttachmentInfoModelUi? = null

    /**
     * Written only by finishMailAction and read only by returnResultToCaller, which copies it into
     * the result intent; mailAction is added there only when non-null.
     */
    private var movedOrDeleted: Boolean = false
    private var mailAction: MailAction? = null

    /**
     * Built lazily by showLoadingDialog and set back to null on hide, so the next download gets a
     * fresh dialog with its own file name.
     */
    private var loadingDialog: AlertDialog? = null
    /**
     * Kept so the loading observer can cancel the read-receipt prompt once a receipt request
     * starts.
     */
    private var readReceiptDialog: AlertDialog? = null
    /**
     * Not assigned in this class, so it must be set before the first mail body arrives; otherwise
     * renderMessageBody throws UninitializedPropertyAccessException.
     */
    lateinit var webViewClient: MailWebViewClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that, on phone, the activity calls onCreateOptionsMenu and
        // onPrepareOptionsMenu for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observers are registered before handleArguments starts loading, so the first body and
        // any error already have a consumer.
        observeViewModel()
        setupAttachments()

        // Configure the action bar when hosted by MainActivity
        val activity = activity
        if (activity != null && activity is MainActivity) {
            // The ad container stays visible until a mail is shown; setMailContentVisible always
            // gives it the opposite visibility of the mail content.
            binding.adContainer.visibility = View.VISIBLE
            binding.toolbar.title = ""
            // In tablet mode the toolbar keeps its own menu and routes clicks straight to
            // handleMenuItem. On phone it becomes the activity's action bar, so the menu comes
            // through onCreateOptionsMenu and onOptionsItemSelected instead.
            if (ViewUtils.isFragmentTabletMode(this)) {
                binding.toolbar.inflateMenu(R.menu.menu_mail_detail_actions)
                binding.toolbar
                    .setOnMenuItemClickListener { item -> handleMenuItem(item) }
            } else {
                activity.setSupportActionBar(binding.toolbar)
            }

            // On phone the navigation drawer is locked while the detail screen is showing its
            // menu.
            if (!ViewUtils.isFragmentTabletMode(this) && isMenuVisible) {
                (activity as? MainActivity)?.setDrawerLocked(true)
            }

        }

        // display mail content
        handleArguments(arguments)
    }


    /**
     * Only RESULT_OK answers are handled. Code 12 is the target code given to the move dialog and
     * 18 the one given to the create-folder dialog; any other code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        Logger.log("MailDetailFragment onActivityResult requestCode = $requestCode")
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                // move dialog
                12 -> handleMoveResult(intent)
                // create folder dialog
                18 -> {
                    // The create-folder result carries the new folder's functionalName and name,
                    // and the mail is moved into it. Without extras the move dialog is reopened so
                    // the user can pick a folder again.
                    val data = intent?.extras
                    if (data != null) {
                        moveMailIfNeeded(data)
                    } else {
                        openMoveDialog()
                    }

                }
                else -> {
                }
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Counts one screen view each time the view is created, including re-creation after
        // returning from the back stack.
        ScreenTracker.trackScreen("Fragment : Mail Detail")

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_mail_detail,
            container,
            false
        )

        // viewModelFactory comes from BaseFragment.
        viewModel = ViewModelProvider(this, viewModelFactory).get(MailDetailViewModel::class.java)
        mainViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(MainViewModel::class.java)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        binding.listener = this
        binding.attachmentListener = this
        // The UI model is bound once here; its attachment list is observed separately in
        // setupAttachments.
        binding.mailBodyUi = viewModel.mailBodyUi

        return binding.root
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String?>,
                                            grantResults: IntArray) {
        // Android delivers empty arrays when a permission request is interrupted, so there is
        // nothing to evaluate.
        if (permissions.isEmpty()) {
            Logger.log("BaseActivity => onRequestPermissionsResult() : Permissions is empty")
            return
        }

        val activity = activity

        when {
            // Only the attachment-download code is handled, and nothing happens without an
            // activity. Storage availability and permission are re-checked directly instead of
            // reading grantResults, so the decision reflects the current state.
            requestCode == PermissionRequestCode.DOWNLOAD_ATTACHMENT_REQUEST_CODE.id -> activity?.let {
                val isDownloadPermissionOk = PermissionUtils.isStorageAvailable(it) &&
                        PermissionUtils.hasPermission(
                            it,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )

                if (isDownloadPermissionOk) {
                    // Downloads the attachment remembered in onAttachmentClick.
                    viewModel.downloadAttachment(selectedAttachment)
                } else {
                    // Posted to errorMessage, so the error observer shows it like any other error.
                    viewModel.errorMessage.value = getString(
                        R.string.permission_denied_specific,
                        getString(R.string.external_storage)
                    )
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Only on phone, and only while visible, does this fragment add its actions to the
        // activity menu. Clearing first removes items left by other fragments; in tablet mode the
        // toolbar menu from onViewCreated is used instead.
        if (!ViewUtils.isFragmentTabletMode(this) && isVisible) {
            menu.clear()
            inflater.inflate(R.menu.menu_mail_detail_actions, menu)
            super.onCreateOptionsMenu(menu, inflater)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Adjusts which actions show for the current folder; updateMenuForFolder applies the same
        // phone-and-visible guard.
        updateMenuForFolder(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Phone menu clicks go through the same handler as tablet toolbar clicks.
        return handleMenuItem(item)
    }

// ---------------------  BaseFragment ---------------------
    /**
     * Get the DataBinding holder.
     * Must be implemented for accessing to the view and update it.
     * @return the Dara binding object which holds the view
     */
    override fun getBinding(): ViewDataBinding {
        return binding
    }

    /**
     * Perform actions we should do when ID has changed.
     * Must be implemented for updating the fragment on data reception
     * @param id the new ID bound to the fragment
     */
    override fun onIdChanged(id: String) {
        // nothing to do
    }

    /**
     * Perform actions when swipe to refresh is triggered
     * @param view
     */
    override fun onRefresh(view: View) {
        // The reloaded mail reaches the screen through the mailBody observer, like the first load.
        viewModel.refreshMail()
    }

    // ---------------------  Fragment specific ---------------------

    fun setMailContentVisible(visible: Boolean) {
        // The mail content and the ad container are always shown in opposite states.
        binding.mailContent.visibility = if (visible) View.VISIBLE else View.GONE
        binding.adContainer.visibility = if (visible) View.GONE else View.VISIBLE
    }

    // ---------------------  ViewModel observers  ---------------------
    private fun observeViewModel() {
        // Each non-null body updates the bindings, renders the HTML, recomputes folder permissions
        // and, when the header has an id, may show the read-receipt prompt.
        viewModel.mailBody.nonNull().observeNonNull(this) { mailBodyModel ->
            // update UI
            binding.mailBody = mailBodyModel
            // Applies the new binding at once rather than on the next frame, so the views match
            // the body before the WebView load starts.
            binding.executePendingBindings()

            //update content
            val content: String? = mailBodyModel.message
            // A null message is passed on as is; EmailAddressFormatter builds the HTML document
            // from it.
            renderMessageBody(content)

            // update folder permissions
            updateFolderPermissions()

            // Show dialog to ask user to receive reading report
            mailBodyModel.header?.id?.let {
                // The prompt only appears when the body's askMDN is true; the header id is passed
                // so the accept or decline call targets this mail.
                showReadReceiptDialog(mailBodyModel.askMDN, it)
            }
        }

        viewModel.errorMessage.nonNull().observeNonNull(this) { error -> showErrorMessage(error) }

        // Builds an ACTION_VIEW intent for the file's uri and MIME type. Read access is granted
        // both to this package and through the intent flag, so the chosen viewer can open the
        // content uri.
        viewModel.downloadedFile.nonNull().observeNonNull(this) { downloadedFile ->
            val activity = activity
            if (activity != null) {
                val intent = Intent(Intent.ACTION_VIEW).setDataAndType(downloadedFile.fileUri, downloadedFile.fileMimeType)
                activity.grantUriPermission(activity.packageName, downloadedFile.fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                // The file is opened directly only if at least one app resolves the intent and the
                // type is not an Android package archive. Otherwise the user is asked whether to
                // look at it in Downloads.
                val resolved = activity.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                if (resolved.isNotEmpty() && downloadedFile.fileMimeType != "application/vnd.android.package-archive") {
                    activity.startActivity(intent)
                } else {
                    context?.let { context ->
                        DialogUtils.showConfirm(
                            context, getString(R.string.message_no_application_to_view_file),
                            getString(R.string.action_yes),
                            getString(R.string.action_no)
                        ) { which ->
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                // A file already in Downloads just opens the downloads view.
                                // Otherwise it is moved there first, and the new path is stored on
                                // selectedAttachment and persisted through saveAttachmentPath, so
                                // later clicks use the moved copy. If the move fails, a general
                                // error is shown.
                                if (FileUtils.isInDownloads(downloadedFile.file)) {
                                    startActivity(Intent(DownloadManager.ACTION_VIEW_DOWNLOADS))
                                } else {
                                    val movedFile = FileUtils.moveToDownloads(downloadedFile.file)
                                    if (movedFile != null) {

                                        selectedAttachment?.apply {
                                            localFilePath = movedFile.path
                                            viewModel.saveAttachmentPath(
                                                attachmentId,
                                                movedFile.path
                                            )
                                        }

                                        startActivity(Intent(DownloadManager.ACTION_VIEW_DOWNLOADS))
                                    } else {
                                        showErrorMessage(R.string.general_error)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Any loading emission, whatever its value, cancels an open read-receipt prompt.
        viewModel.loading.nonNull().observeNonNull(this) {
            readReceiptDialog?.cancel()
        }
    }

// ---------------------  Setup ---------------------


    @SuppressLint("SetJavaScriptEnabled")
    private fun renderMessageBody(content: String?) {
        // Settings are reapplied on every render. Overview mode plus a wide viewport fit the mail
        // to the screen width, zoom works by pinch with the on-screen controls hidden, and
        // compatibility mode allows some insecure subresources on the secure base page.
        val webView = binding.wvMessageMailDetail
        val settings = webView.settings
        settings.apply {
            loadWithOverviewMode = true
            useWideViewPort = true
            setSupportZoom(true)
            builtInZoomControls = true
            defaultTextEncodingName = "utf-8"
            builtInZoomControls = true
            displayZoomControls = false
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // The finished callback clears webLoading. It is attached before loading starts so that it
        // fires for this load.
        webViewClient.setOnPageFinished({ viewModel.webLoading.value = false })
        webView.webViewClient = webViewClient
        // The raw body is first wrapped into a full HTML document; no history URL is recorded.
        webView.loadDataWithBaseURL(
                "https://mail-api.example/", // in order to load relative url coming to the message body
                EmailAddressFormatter.buildHtmlDocument(content, this.context),
                "text/html", "utf-8", null)
    }


// ---------------------  Details ---------------------

    private fun setupAttachments() {

        // Starts with an empty list; real items arrive through the attachments observer below.
        attachmentAdapter = AttachmentAdapter(this, Collections.emptyList(), false)
        val attachmentsListView = binding.attachmentSection.attachmentList
        attachmentsListView.adapter = attachmentAdapter

        // The vertical margin dimension is truncated to whole pixels for the item spacing.
        val padding =
            attachmentsListView.resources.getDimension(R.dimen.vertical_margin).toInt()
        attachmentsListView.addItemDecoration(SpacingItemDecoration(padding))

        // observe attachments
        viewModel.mailBodyUi.attachments.nonNull().observeNonNull(this) { value ->
            attachmentAdapter.updateAttachments(value)
            binding.executePendingBindings()
        }

        // Each progress update shows or hides the blocking dialog with the file's name; nothing
        // happens without an activity.
        viewModel.downloadProgress.nonNull().observeNonNull(this) { progress ->
            activity?.let { showLoadingDialog(progress.toShow, progress.fileName, it) }
        }

        viewModel.initResources(resources)

    }

    /**
     * Picks one of three cases. A positive message id with a non-empty folder loads the mail. An
     * id of -2 only shows the progress layout, which finishMailAction uses to blank the tablet
     * pane; its bundle has no folder, so the folder defaults to empty. Any other id, including 0
     * when the key is absent, shows a general error. Null arguments change nothing.
     */
    private fun handleArguments(arguments: Bundle?) {
        if (arguments != null) {
            val messageId = arguments.getLong(ArgKey.ARG_MESSAGE_ID.key)
            val folderFuncName = arguments.getString(ArgKey.ARG_FOLDER_FUNC_NAME.key, "")
            val polledEmail = arguments.getString(ArgKey.ARG_POLLED_EMAIL.key, "")

            // Set before the checks, so it is stored even when no mail is loaded; an absent value
            // becomes empty.
            viewModel.setPolledEmail(polledEmail)

            // Hidden first so that only the -2 case leaves it visible.
            binding.progressLayout.root.visibility = View.GONE
            if (messageId > 0 && !TextUtils.isEmpty(folderFuncName)) {
                val activity = activity
                if (activity != null && activity is MainActivity) {
                    activity.hideAdContainer()
                }
                // The last flag is true on phone and false in tablet mode.
                viewModel.loadMail(messageId, folderFuncName, !ViewUtils.isFragmentTabletMode(this))
            } else if (messageId == -2L) { // Show progress bar
                binding.progressLayout.root.visibility = View.VISIBLE
            } else {
                showErrorMessage(R.string.general_error)
            }
        }
    }

// ---------------------  Menu ---------------------
    private fun returnResultToCaller() {
        // Builds the result for the list: the unique id, or empty when no body is loaded; flag and
        // unread state only when a header exists; movedOrDeleted always; the MailAction only when
        // one was set.
        Intent().apply {
            putExtra(ArgKey.ARG_UNIQUE_ID.key,
                viewModel.mailBody.value?.header?.id?.uniqueId ?: "")
            viewModel.mailBody.value?.header?.let { putExtra(ArgKey.ARG_FLAG_STATE.key, it.flagged) }
            viewModel.mailBody.value?.header?.let { putExtra(ArgKey.ARG_UNREAD_STATE.key, it.unread) }
            putExtra(ArgKey.ARG_MOVED_OR_DELETED.key, movedOrDeleted)
            mailAction?.apply { putExtra(ArgKey.ARG_MAIL_ACTION.key, this) }
        }.let {
            // Delivered to the target fragment's onActivityResult with code 19 when one is set.
            // Otherwise the host must be MainActivity: in tablet mode the intent goes straight to
            // the list, and on phone it is left as the activity's pending intent.
            if (targetFragment != null) {
                // 19: result of the mail details screen
                targetFragment?.onActivityResult(19, Activity.RESULT_CANCELED, it)
            } else if (ViewUtils.isTabletMode(activity as MainActivity)) {
                (activity as MainActivity).forwardIntentToList(it)
            } else {
                (activity as MainActivity).setPendingIntent(it)
            }
        }
    }

    /**
     * Null until a body with a header id is loaded.
     */
    private fun getCurrentFolder(): String? = viewModel.mailBody.value?.header?.id?.folder

    /**
     * Returns false only for archive and trash. Every other folder, including null and custom
     * folders, gives true.
     */
    private fun isAllowedFolder(folderName: String?) = when(folderName) {
        SystemFolder.SF_INBOX.funcName,
        SystemFolder.SF_DRAFT.funcName,
        SystemFolder.SF_OUTBOX.funcName,
        SystemFolder.SF_JUNK.funcName -> true
        SystemFolder.SF_ARCHIVE.funcName,
        SystemFolder.SF_TRASH.funcName -> false
        else -> true
    }

    /**
     * Stores the outcome for returnResultToCaller. In tablet mode the pane is reset to the
     * progress state, the shared selection is cleared and the result is sent at once. On phone the
     * screen is only popped; there, returnResultToCaller runs from onDone. Example: the read-state
     * toggle calls this with defaults, so movedOrDeleted is false and no action is sent.
     */
    private fun finishMailAction(
        movedOrDef: Boolean = false,
        action: MailAction? = null) {
        mailAction = action
        movedOrDeleted = movedOrDef
        if (ViewUtils.isFragmentTabletMode(this)) {
            handleArguments(Bundle().apply { putLong(ArgKey.ARG_MESSAGE_ID.key, -2)})
            mainViewModel.setSelectedMail(null)
            returnResultToCaller()
        } else {
            activity?.onBackPressed()
        }
    }

    /**
     * Function uses to open send email action Activity.
     */
    private fun replyMail() {
        Logger.log("MailDetailFragment => onViewClicked() : pressReply() Pressed reply button")
        composeReply(ReplyType.REPLY)
    }

    private fun replyAllMail() {
        Logger.log("MailDetailFragment => onViewClicked() : pressReplyAll() Pressed reply all button")
        composeReply(ReplyType.REPLY_ALL)
    }

    private fun forwardMail() {
        Logger.log("MailDetailFragment => onViewClicked() : pressForward() Pressed forward button")
        composeReply(ReplyType.FORWARD)
    }

    /**
     * Opens [SendMailActivity] on reply action.
     * @param replyType ReplyType (reply, reply all or forward)
     */
    private fun composeReply(replyType: ReplyType) {
        // Opens the composer in REPLY mode. The message id, folder and reply type are added only
        // when a header is loaded, so before loading the intent goes out without them. It starts
        // from the activity with code 13, so the result goes to the activity rather than to this
        // fragment.
        SendMailActivity.INTENT_FACTORY.createIntent(
            activity, null, ComposeMailMode.REPLY
        ).also { intent ->
            viewModel.mailBody.value?.header?.let {
                intent.apply {
                    putExtra(ArgKey.ARG_MESSAGE_ID.key, it.id.msgId)
                    putExtra(ArgKey.ARG_FOLDER_FUNC_NAME.key, it.id.folder)
                    putExtra(ArgKey.ARG_REPLY_TYPE.key, replyType.type)
                }
            }
        }.let {
            // 13: send mail request
            activity?.startActivityForResult(it, 13)
        }
    }

    /**
     * Nothing is shown without a context.
     */
    private fun showMoreMenu(view: View) {
        context?.let {
            val popupMenu = PopupMenu(it, view)
            popupMenu.menuInflater.inflate(R.menu.menu_more_details, popupMenu.menu)

            // hide reply all if there is only one recipient
            val countRecipient = viewModel.mailBody.value?.header?.let {
                // Reply-all is offered only with more than one recipient across To and CC.
                // Example: one To plus one CC gives 2, so it is visible; a single To gives 1 and
                // no body gives 0, so it is hidden.
                it.formattedToList.size + it.formattedCCList.size
            } ?: 0
            popupMenu.menu.findItem(R.id.reply_all).isVisible = countRecipient > 1

            popupMenu.setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.reply_all -> replyAllMail()
                    R.id.forward -> forwardMail()
                }
                // Every click counts as consumed, including items with no action here.
                return@setOnMenuItemClickListener true
            }
            popupMenu.show()
        }
    }

    private fun moveMail(folderFunctionalName: String, folderName: String) {
        // The view model reports whether the move was accepted; success ends the screen with
        // movedOrDeleted true and no MailAction.
        if (viewModel.moveMail(folderFunctionalName, folderName)) {
            finishMailAction(true)
        } else {
            showErrorMessage(R.string.error_move_mail_general)
        }
    }

    /**
     * Shared by the move dialog, the create-folder dialog and the archive action through the keys
     * functionalName and name. A missing functional name does nothing; a missing name becomes
     * empty.
     */
    private fun moveMailIfNeeded(data: Bundle) {
        Logger.log("MailDetailFragment / moveMailIfNeeded")
        val newFolderFunctionalName = data.getString("functionalName",
            null)
        val newFolderName = data.getString("name", "")

        if (newFolderFunctionalName != null) {
            moveMail(newFolderFunctionalName, newFolderName)
        }
    }

    private fun handleMoveResult(data: Intent?) {
        Logger.log("Result from MoveToFolder alert dialog")
        val bundle = data?.extras
        if (bundle != null) {
            // An absent returnCode reads as -1 and is treated like any non-3 code, so the bundle
            // is tried as a move target.
            val result = bundle.getInt("returnCode", -1)

            when (result) {
                // 3: the user asked to create a new folder
                3 -> showCreateFolderDialog()
                else -> moveMailIfNeeded(bundle)
            }
        } else {
            return
        }
    }


    private fun openMoveDialog() {
        Logger.log("MailDetailFragment / openMoveBottomDialogFragment")

        // Does nothing until a body is loaded. The current folder, or empty when unknown, goes to
        // the dialog, and the target code 12 routes its answer back to onActivityResult.
        viewModel.mailBody.value?.let {
            MoveFolderBottomDialog.newInstance(it.header?.id?.folder ?: "").also { moveFragment ->
                moveFragment.setTargetFragment(this, 12)
                moveFragment.show(parentFragmentManager, "moveToBottomDialogFragment")
            }
        }
    }

    private fun showCreateFolderDialog() {
        Logger.log("MaiLDetailFragment / createFolderClicked")
        activity?.let {
            val createFolderFragment = CreateFolderDialogFragment.newInstance()
            // Target code 18 brings the new folder back to onActivityResult, which then moves the
            // mail into it.
            createFolderFragment.setTargetFragment(this, 18)
            createFolderFragment.show(parentFragmentManager, null)
        }
    }

    /**
     * Called when user clicked To delete mail when in Trash folder
     */
    private fun showDeleteConfirmDialog() {
        // The dialog cannot be dismissed without a button. Confirming ends the screen with
        // MailAction.Delete(false), while deletion outside trash uses Delete(true) directly.
        context?.let {
            AlertDialog.Builder(it).also { builder ->
                builder.setMessage(it.resources.getString(R.string.message_permanently_delete_mail))
                builder.setPositiveButton(it.resources.getString(R.string.delete_permanently)) { dialog, _ ->
                    dialog.cancel()
                    finishMailAction(
                        true,
                        MailAction.Delete(false))
                }
                builder.setNegativeButton(getString(R.string.cancel).toUpperCase()) { dialog, _ -> dialog.cancel() }
                builder.setCancelable(false)
            }.create().apply { show() }
        }
    }

    /**
     * Asks the user whether a read receipt should be sent for the mail
     */
    private fun showReadReceiptDialog(askingMDN: Boolean, mailId: MailId) {
        // Nothing is shown unless the mail asks for a notification. The dialog is shown only while
        // the fragment is attached.
        if (askingMDN) {
            context?.let {
                AlertDialog.Builder(it).also { builder ->
                    builder.setTitle(R.string.title_return_read_receipt)
                    builder.setMessage(R.string.message_return_read_receipt)
                    // The null listener is replaced below, because getButton only returns a button
                    // after show.
                    builder.setPositiveButton(R.string.action_yes, null)
                    builder.setNegativeButton(R.string.action_no) { dialog, _ ->
                        viewModel.declineReadReceipt(mailId)
                        dialog.cancel()
                    }
                    builder.setCancelable(false)
                    readReceiptDialog = builder.create()
                }.apply {
                    if (isAdded) {
                        readReceiptDialog?.show()
                    }
                }

                val positiveButton = readReceiptDialog?.getButton(DialogInterface.BUTTON_POSITIVE)
                // Setting the button's own click listener bypasses the dialog's automatic dismiss,
                // so Yes keeps the dialog open while the receipt is sent; the loading observer
                // cancels it afterwards.
                positiveButton?.setOnClickListener {
                    viewModel.sendReadReceipt(mailId, true)
                }
            }
        }
    }

    private fun updateFolderPermissions() {
        // Grants folder permissions in every folder except archive and trash, following
        // isAllowedFolder.
        viewModel.setFolderPermissions(isAllowedFolder(getCurrentFolder()))
    }

    private fun updateMenuForFolder(menu: Menu) {
        // With no body every action is hidden. Otherwise the menu is chosen by folder, and unknown
        // or custom folders get the default set. The flag state is null when no header exists.
        if (!ViewUtils.isFragmentTabletMode(this) && isVisible) {
            val flag = viewModel.mailBody.value?.header?.flagged

            when {
                viewModel.mailBody.value == null -> MenuVisibilityHelper.hideAll(menu)
                getCurrentFolder() == SystemFolder.SF_INBOX.funcName -> MenuVisibilityHelper.setInboxOptions(menu, flag)
                getCurrentFolder() == SystemFolder.SF_DRAFT.funcName -> MenuVisibilityHelper.setDraftOptions(menu)
                getCurrentFolder() == SystemFolder.SF_OUTBOX.funcName -> MenuVisibilityHelper.setOutboxOptions(menu, flag)
                getCurrentFolder() == SystemFolder.SF_JUNK.funcName -> MenuVisibilityHelper.setJunkOptions(menu, flag)
                getCurrentFolder() == SystemFolder.SF_TRASH.funcName -> MenuVisibilityHelper.setTrashOptions(menu)
                getCurrentFolder() == SystemFolder.SF_ARCHIVE.funcName -> MenuVisibilityHelper.setArchiveOptions(menu)
                else -> MenuVisibilityHelper.setDefaultOptions(menu, flag)
            }
        }
    }

    private fun handleMenuItem(item: MenuItem) = when (item.itemId) {
        R.id.spam_ham_action -> {
            // The direction depends on previousFolder: if it equals the junk folder, the mail is
            // reported as not spam, otherwise as spam. Either way the screen ends with
            // movedOrDeleted true.
            val action = if (viewModel.mailBody.value?.previousFolder == SystemFolder.SF_JUNK.funcName) {
                SignalAction.SIGNAL_AS_NOT_SPAM
            } else {
                SignalAction.SIGNAL_AS_SPAM
            }
            finishMailAction(true, MailAction.Signal(action))
            true
        }
        R.id.action_detail_delete_mail ->  {
            // Mail already in trash needs a confirmation before permanent deletion; from any other
            // folder it is deleted right away.
            val isInTrash = viewModel.mailBody.value?.folderName.isTrashFuncName()
            if (isInTrash) {
                showDeleteConfirmDialog()
            } else {
                finishMailAction(true, MailAction.Delete(true))
            }
            true
        }
        R.id.archive_action -> {
            // Archiving reuses the move path with the archive folder as target, so a failed move
            // shows the move error.
            moveMailIfNeeded(bundleOf(
                "functionalName" to SystemFolder.SF_ARCHIVE.funcName,
                "name" to "SF_ARCHIVE"
            ))
            true
        }
        R.id.action_detail_read_state -> {
            // The screen only closes once the view model invokes the callback, with no MailAction
            // and movedOrDeleted false.
            viewModel.toggleReadState {
                finishMailAction()
            }
            true
        }
        R.id.flag_mail -> {
            // Flagging keeps the screen open; the new state reaches the list later through
            // returnResultToCaller.
            viewModel.toggleFlag()
            true
        }
        R.id.move_action -> {
            openMoveDialog()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * The dialog is created only on the first show, and its file name is fixed then. Example: two
     * show calls in a row reuse the first dialog and keep its name. A hide dismisses it and drops
     * the reference, so the next show builds a new one.
     */
    private fun showLoadingDialog(show: Boolean, fileName: String?, context: Context) {
        if (loadingDialog == null && show) {
            loadingDialog = LoadingDialogBuilder(context).apply {
                setCancelable(false)
                messageView().text = fileName
            }.create()
        }
        if (show) {
            loadingDialog?.show()
        } else {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    override fun onViewClick(view: View) {
        // Only the reply and more-actions buttons react; any other view id is ignored.
        when(view.id) {
            R.id.iv_actions_mail_details -> replyMail()

            R.id.iv_more_mail_details -> showMoreMenu(view)
        }
    }

    override fun onAttachmentClick(info: Any?) {
        // Only AttachmentFileUri items are handled. The converted info is stored before any
        // permission check, so the download can resume from onRequestPermissionsResult.
        if (info !is AttachmentFileUri) return
        selectedAttachment = info.toAddAttachmentInfo()
        activity?.let {
            // check filesystem
            if (!PermissionUtils.isStorageAvailable(it) ||
                    !PermissionUtils.hasPermission(it, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
                val requestCode = PermissionRequestCode.DOWNLOAD_ATTACHMENT_REQUEST_CODE

                // When storage is unavailable or write permission is missing, permission is
                // requested instead of downloading, and the download waits for the answer.
                PermissionUtils.checkPermissionRationale(it, requestCode.id)
                PermissionUtils.requestPermissions(it, arrayOf(permission), requestCode.id)
            } else {
                viewModel.downloadAttachment(selectedAttachment)
            }
        }
    }

    override fun onDone() {
        // On phone the result is sent to the caller here. In tablet mode the activity only shows
        // its loading state.
        if (!ViewUtils.isFragmentTabletMode(this)) {
            returnResultToCaller()
        } else {
            (activity as? MainActivity)?.setLoading(true)
        }
    }

}
