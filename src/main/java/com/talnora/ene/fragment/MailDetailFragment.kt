/*
 * Shows a single mail. The view model loads the mail body, and its observer binds the header,
 * renders the HTML message in a WebView, updates the flag state and may ask for a read receipt.
 * The toolbar, the options menu and a popup menu send actions to reply or forward composition,
 * flag and read toggles, moving, spam signalling, deletion and printing. Moves and deletions end
 * in finishWithAction, which stores movedOrDeleted and mailAction and returns a result Intent
 * through setResultAndReturn. Layout depends on MailUtils.isTabletLandscapeFragment: in tablet
 * landscape the fragment owns its toolbar menu and resets itself in place, otherwise it uses the
 * HomeFragment's toolbar and back handling.
 */
package com.talnora.ene.fragment

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import app.attachment.AttachmentItem
import app.attachment.MailDetailViewModel
import app.attachment.MainViewModel
import logging.Logger
import app.mail.ArgumentKey
import app.mail.CustomWebViewClient
import app.mail.EmailAddresses
import app.mail.FolderState
import app.mail.MenuHelper
import app.mail.ViewActionListener
import app.mail.asNonNullLiveData
import app.mail.observeNonNull
import navigation.FragmentNavigator
import app.ui.SpacingItemDecoration
import app.ui.binding.MailBodyBindingBase
import app.utils.CrashLogger
import app.utils.MailUtils
import com.talnora.ene.R
import com.talnora.ene.activity.SendMailActivity
import com.talnora.ene.model.mapper.MailBodyMapper
import com.talnora.ene.model.modelUi.MailBodyEntityModelUi
import com.talnora.ene.model.response.ComposeMailMode
import com.talnora.ene.model.response.MailBodyHeader
import com.talnora.ene.model.response.MailId
import com.talnora.ene.model.response.ReplyType
import com.talnora.ene.model.response.SignalAction
import com.talnora.ene.model.response.SystemFolder
import com.talnora.ene.model.response.isTrashFuncName
import mail.list.ActionHandler
import mail.list.AttachmentAdapter
import java.util.Locale
import javax.inject.Inject

/**
 * Detail screen that takes view clicks through ViewActionListener, attachment selection through
 * ActionHandler, and back navigation through FragmentNavigator.
 */
class MailDetailFragment : BaseNavFragment(),
    ViewActionListener,
    ActionHandler,
    FragmentNavigator {
    /**
     * Assigned in onCreateView; every method that touches it needs onCreateView to have run first.
     */
    private lateinit var binding: MailBodyBindingBase
    private lateinit var viewModel: MailDetailViewModel
    private lateinit var mainViewModel: MainViewModel
    private lateinit var attachmentAdapter: AttachmentAdapter
    /**
     * Found in onViewCreated; if the activity holds no HomeFragment it stays null, and every
     * homeFragment?. call is then skipped.
     */
    private var homeFragment: HomeFragment? = null

    /**
     * Set by printMailBody and cleared by onPrintFinished once the print job has been handed over.
     */
    private var printWebView: WebView? = null
    /**
     * Last dialog built by showReadReceiptDialog; it is cancelled whenever readReceiptSent emits.
     */
    private var readReceiptDialog: AlertDialog? = null
    /**
     * Both fields are written by finishWithAction before setResultAndReturn copies them into the
     * result Intent.
     */
    private var movedOrDeleted: Boolean = false
    private var mailAction: FolderState? = null
    /**
     * The same injected client is installed on the message WebView and on the offscreen print
     * WebView.
     */
    @Inject
    lateinit var webViewClient: CustomWebViewClient

    /**
     * Inflates the data-bound layout, then gets a view model scoped to this fragment and one
     * scoped to the activity through the inherited viewModelFactory.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        CrashLogger.logMessage("Fragment : Mail Detail")
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_mail_detail,
            container,
            false
        )
        viewModel = ViewModelProvider(this, viewModelFactory).get(MailDetailViewModel::class.java)
        // Activity-scoped, so other fragments that get MainViewModel from the same activity share
        // it, including the header cleared in finishWithAction.
        mainViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(MainViewModel::class.java)
        // Uses the view lifecycle so bound LiveData stops updating once the view is destroyed,
        // even if the fragment instance lives on.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        binding.resolver = this
        binding.bodyListener = this
        binding.attachmentConfiguration = viewModel.attachmentConfiguration
        setupInsets()
        return binding.root
    }

    /**
     * Drops every reference the binding holds to this fragment and its view model, so the binding
     * does not keep them after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding.lifecycleOwner = null
        binding.viewModel = null
        binding.resolver = null
        binding.bodyListener = null
        binding.attachmentConfiguration = null
    }

    /**
     * Applies the window insets as padding to the toolbar and the scroll view
     */
    private fun setupInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            applyInsets(view, insets)
        }
    }

    /**
     * Combines system bar and display cutout insets. The toolbar takes left, top and right so it
     * sits below the status bar, while the scroll view takes only the sides and keeps its own top
     * and bottom. For example, a 24px status bar with no cutout gives the toolbar a top padding of
     * 24 and leaves the scroll view's top unchanged.
     */
    private fun applyInsets(
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val bars = insets.getInsets(
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
        )

        // Inside apply, paddingBottom is the toolbar's current value, so only three sides change.
        binding.toolbarMailDetail.apply {
            setPadding(
                bars.left,
                bars.top,
                bars.right,
                paddingBottom
            )
        }

        binding.scrollView.apply {
            setPadding(
                bars.left,
                paddingTop,
                bars.right,
                paddingBottom
            )
        }

        // Consuming the insets stops them reaching child views, so they do not pad a second time.
        return WindowInsetsCompat.CONSUMED
    }

    /**
     * The home fragment lookup runs first because setupToolbar and handleArguments call into it.
     * Observers are registered before handleArguments starts loading the mail.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Takes the first HomeFragment in the activity's fragment list.
        requireActivity().supportFragmentManager.fragments.firstOrNull { f ->
            f is HomeFragment
        }?.let {
            homeFragment = (it as HomeFragment)
        }
        observeViewModel()
        setupAttachments()
        setupToolbar()
        handleArguments(arguments)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are never called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    /**
     * The adapter starts with an empty list. The attachments observer feeds it every new list, and
     * updateAttachments(resources) then asks the view model to fill that list.
     */
    private fun setupAttachments() {
        attachmentAdapter = AttachmentAdapter(this, emptyList(), false)
        binding.includedLayout.attachmentList.apply {
            adapter = attachmentAdapter
            addItemDecoration(
                SpacingItemDecoration(resources.getDimension(R.dimen.vertical_margin).toInt())
            )
        }
        viewModel.attachmentConfiguration.attachments.asNonNullLiveData().observeNonNull(this) {
            updateAttachments(it)
        }
        viewModel.updateAttachments(resources)
    }

    /**
     * executePendingBindings applies the bound values at once rather than on the next frame.
     */
    private fun updateAttachments(attachments: List<AttachmentItem>) {
        attachmentAdapter.updateItems(attachments)
        binding.executePendingBindings()
    }

    /**
     * Every click routed here toggles the attachment section, whatever view was clicked.
     */
    override fun onClick(view: View) {
        viewModel.toggleAttachmentView()
    }

    override fun getBinding(): ViewDataBinding {
        return this.binding
    }

    /**
     * Dispatches on view id; ids other than these two are ignored.
     */
    override fun onViewAction(view: View) {
        when (view.id) {
            R.id.iv_actions_mail_details -> {
                pressReply()
            }
            R.id.iv_more_mail_details -> {
                showMoreMenu(view)
            }
        }
    }

    /**
     * Enables the flag action unless the mail is in the archive or trash folder, as decided by
     * isSystemFolder.
     */
    private fun updateMovableState() {
        viewModel.setFlagEnabled(isSystemFolder(getCurrentFolder()))
    }

    /**
     * Binds the mail body, error messages and read-receipt results, all observed with the fragment
     * as owner.
     */
    private fun observeViewModel() {
        viewModel.mailBody.asNonNullLiveData().observeNonNull(this, this::bindMailBody)
        viewModel.errorMessage.asNonNullLiveData().observeNonNull(this, this::showErrorMessage)
        viewModel.readReceiptSent.asNonNullLiveData().observeNonNull(this, this::dismissReadReceiptDialog)
    }

    /**
     * The binding is updated and flushed before the HTML load. updateMovableState reads
     * viewModel.mailBody.value, which already holds this body. The read-receipt dialog is offered
     * only when the header has an id.
     */
    private fun bindMailBody(body: MailBodyEntityModelUi) {
        binding.mailBody = body
        binding.executePendingBindings()
        loadMessageHtml(body.message)
        updateMovableState()
        body.header?.id?.let {
            showReadReceiptDialog(body.askMDN, it)
        }
    }

    private fun showErrorMessage(message: String) {
        showErrorSnackbar(message)
    }

    /**
     * The value is ignored, so any emission cancels the dialog.
     */
    private fun dismissReadReceiptDialog(isReceiptSent: Boolean?) {
        readReceiptDialog?.cancel()
    }

    /**
     * Returns folder functional name that the loaded mail is located into
     * @return String - folder functional name
     */
    private fun getCurrentFolder(): String? {
        // Null when no body is loaded, or when the body has no header or id.
        return viewModel.mailBody.value?.header?.id?.folder
    }

    /**
     * Returns false for the archive and trash folders, true for any other folder
     * @param currentFolder [String] Functional name of folder
     */
    private fun isSystemFolder(currentFolder: String?): Boolean {
        // Traced cases: inbox fails the first test and returns true. A custom folder passes all
        // four inequalities and is neither archive nor trash, so it returns true. Trash passes the
        // four, fails the inner test and returns false.
        if (currentFolder != SystemFolder.SF_INBOX.funcName
            && currentFolder != SystemFolder.SF_DRAFT.funcName
            && currentFolder != SystemFolder.SF_OUTBOX.funcName
            && currentFolder != SystemFolder.SF_JUNK.funcName
        ) {
            return currentFolder != SystemFolder.SF_ARCHIVE.funcName
                    && currentFolder != SystemFolder.SF_TRASH.funcName
        }
        return true
    }

    /**
     * Forcefully close fragment and propagate changes to parent. This should be used when the
     * mail list needs to be updated, either on tablet or mobile
     * @param movedOrDeleted if mail was moved from it's current folder. This is usually the case when deleting a mail or moving it out of the INBOX folder (e.g. archive).
     * @param mailAction [FolderState]
     */
    private fun finishWithAction(movedOrDeleted: Boolean = false, mailAction: FolderState? = null) {
        // The fields are stored first because setResultAndReturn reads them. In tablet landscape
        // the detail pane is reset in place: id -2 makes handleArguments show the toolbar block
        // instead of loading, the shared header is cleared, and the result is sent. Elsewhere,
        // homeFragment.handleBackPress handles the exit.
        this.mailAction = mailAction
        this.movedOrDeleted = movedOrDeleted
        if (MailUtils.isTabletLandscapeFragment(this)) {
            // -2 is the one id handleArguments answers by showing includedToolbarBlock instead of
            // a general error.
            val bundle = Bundle()
            bundle.putLong(ArgumentKey.ARG_MESSAGE_ID.key, -2)
            handleArguments(bundle)
            mainViewModel.setMailHeader(null)
            setResultAndReturn()
        } else {
            homeFragment?.handleBackPress()
        }
    }

    /**
     * Navigates back from current detail view. Outside of tablet landscape the result is
     * propagated to the home fragment before going back.
     */
    override fun onBackPressed() {
        // Outside tablet landscape the result is sent before handleBackInTablet(false) is called.
        // In tablet landscape only setOpenFromScratch(true) is called, and no result is sent.
        if (!MailUtils.isTabletLandscapeFragment(this)) {
            setResultAndReturn()
            homeFragment?.handleBackInTablet(false)
        } else {
            homeFragment?.setOpenFromScratch(true)
        }
    }

    /**
     * The unique id falls back to an empty string. Flag and unread states are added only when a
     * header exists, movedOrDeleted is always added, and mailAction only when set.
     */
    private fun setResultAndReturn() {
        val result = Intent().apply {
            putExtra(ArgumentKey.ARG_UNIQUE_ID.key, viewModel.mailBody.value?.header?.id?.uniqueId ?: "")
            viewModel.mailBody.value?.header?.let {
                putExtra(ArgumentKey.ARG_FLAG_STATE.key, it.flagged)
                putExtra(ArgumentKey.ARG_UNREAD_STATE.key, it.unread)
            }
            putExtra(ArgumentKey.ARG_MOVED_OR_DELETED.key, movedOrDeleted)
            mailAction?.let {
                putExtra(ArgumentKey.ARG_MAIL_ACTION.key, it)
            }
        }

        // A target fragment receives the Intent directly with request code 19 and RESULT_CANCELED.
        // Without one, the home fragment forwards the Intent to its list in tablet landscape, or
        // keeps it as pendingIntent otherwise.
        if (targetFragment != null) {
            targetFragment?.onActivityResult(19, Activity.RESULT_CANCELED, result)
        } else {
            homeFragment?.let {
                if (MailUtils.isTabletLandscapeFragment(it)) {
                    it.forwardIntentToList(result)
                } else {
                    it.pendingIntent = result
                }
            }
        }
    }

    /**
     * Handles the results of the move and create folder dialogs.
     * @param requestCode Code to differentiate between multiple dialog calls from the same fragment
     * @param resultCode Code to define if is RESULT OK or RESULT CANCEL
     * @param data [Intent] data that's returned from the dialog, to be used in order to determine next action
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK is handled, and any request code other than 12 and 18 is ignored.
        super.onActivityResult(requestCode, resultCode, data)
        Logger.info("MailDetailFragment onActivityResult requestCode = $requestCode")
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    // 12 is the request code given to MoveToFolderBottomDialogFragment in
                    // openMoveBottomDialog.
                    12 -> {
                        handleMoveFolderResult(data)
                    }
                    // 18 is the request code set in showCreateFolderDialog. Extras from that
                    // dialog move the mail, and a result without extras reopens the move sheet.
                    18 -> {
                        if (data?.extras != null) {
                            // extras was checked for null just above, so the !! here follows that
                            // check.
                            moveMailIfNeeded(data.extras!!)
                        } else {
                            openMoveBottomDialog()
                        }
                    }
                }
            }
        }
    }

    /**
     * A null attachment is ignored. The download is delegated to the home fragment and skipped
     * when there is none.
     */
    override fun onAttachmentSelected(attachment: AttachmentItem?) {
        if (attachment != null) {
            homeFragment?.startAttachmentDownload(attachment.attachmentInfo)
        }
    }

    /**
     * In tablet landscape the menu lives on the fragment's own toolbar (see setupToolbar), so the
     * activity menu is only built outside it while visible. clear() removes items already in the
     * menu so only the detail actions remain.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (!MailUtils.isTabletLandscapeFragment(this) && isVisible) {
            menu.clear()
            inflater.inflate(R.menu.menu_mail_detail_actions, menu)
            super.onCreateOptionsMenu(menu, inflater)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        configureMenu(menu)
    }

    /**
     * Uses the same guard as onCreateOptionsMenu. With no body loaded the menu is reset, and the
     * return inside run leaves configureMenu. Otherwise the folder picks the MenuHelper variant,
     * and isFlagged is null when the body has no header.
     */
    private fun configureMenu(menu: Menu) {
        if (!MailUtils.isTabletLandscapeFragment(this) && isVisible) {
            val mailHeader = viewModel.mailBody.value ?: kotlin.run {
                MenuHelper.INSTANCE.resetMenu(menu)
                return
            }
            val currentFolder = getCurrentFolder()
            val isFlagged = mailHeader.header?.flagged
            when (currentFolder) {
                SystemFolder.SF_INBOX.funcName -> {
                    MenuHelper.INSTANCE.updateFlagAndSpamMenu(
                        menu,
                        isFlagged
                    )
                }
                SystemFolder.SF_DRAFT.funcName -> {
                    MenuHelper.INSTANCE.setupActionBarItems(menu)
                }
                SystemFolder.SF_OUTBOX.funcName -> {
                    MenuHelper.INSTANCE.updateFlagMenuNoSpam(menu, isFlagged)
                }
                SystemFolder.SF_JUNK.funcName -> {
                    MenuHelper.INSTANCE.updateFlagAndHamMenu(menu, isFlagged)
                }
                SystemFolder.SF_TRASH.funcName -> {
                    MenuHelper.INSTANCE.updateUnreadMenu(menu)
                }
                SystemFolder.SF_ARCHIVE.funcName -> {
                    MenuHelper.INSTANCE.applyMailMenu(menu)
                }
                else -> {
                    // Custom folder
                    MenuHelper.INSTANCE.updateFlagAndSpamMenuAlt(
                        menu,
                        isFlagged
                    )
                }
            }
        }
    }

    /**
     * Shares handleMenuItem with the tablet toolbar listener, so both menus behave alike.
     */
    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {
        return handleMenuItem(item)
    }

    /**
     * Configures navigation toolbar. On tablet landscape the toolbar hosts the mail actions menu,
     * otherwise it is handed to the home fragment.
     */
    private fun setupToolbar() {
        // The title is cleared and enabledFlag is bound from priorityEnabled. Tablet landscape
        // inflates the action menu into this toolbar. Otherwise the toolbar is handed to the home
        // fragment and its drawer is locked while the detail is shown.
        binding.rootCoordinator.visibility = View.VISIBLE
        binding.toolbarMailDetail.title = ""
        binding.enabledFlag = viewModel.priorityEnabled
        if (MailUtils.isTabletLandscapeFragment(this)) {
            binding.toolbarMailDetail.inflateMenu(R.menu.menu_mail_detail_actions)
            binding.toolbarMailDetail.setOnMenuItemClickListener { menuItem ->
                handleMenuItem(menuItem)
            }
        } else {
            homeFragment?.setToolbar(binding.toolbarMailDetail)
        }
        if (!MailUtils.isTabletLandscapeFragment(this)) {
            homeFragment?.setDrawerLock(true)
        }
    }

    /**
     * Loads Html string into the Web View.
     * @param message [String] html string representing the sender's message
     */
    private fun loadMessageHtml(message: String) {
        // Overview mode with a wide viewport fits the page to the screen width. Zoom is enabled
        // with hidden zoom buttons, so pinch zoom is the only control. Each of the four client
        // callbacks clears the loading flag, and the wrapped HTML is loaded against a fixed base
        // URL with no history URL.
        binding.wvMessageMailDetail.apply {
            settings.apply {
                loadWithOverviewMode = true
                useWideViewPort = true
                setSupportZoom(true)
                builtInZoomControls = true
                defaultTextEncodingName = "utf-8"
                displayZoomControls = false
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            }
            // Inside apply, this is the WebView, so each callback receives the view and ignores
            // its own argument.
            this@MailDetailFragment.webViewClient.setOnPageStartedListener { _ -> onMessagePageLoaded(this) }
            this@MailDetailFragment.webViewClient.setOnPageFinishedListener { _ -> onAttachmentPageLoaded(this) }
            this@MailDetailFragment.webViewClient.setOnReceivedErrorListener { _ -> onPrintPageLoaded(this) }
            this@MailDetailFragment.webViewClient.setOnReceivedHttpErrorListener { _ -> onForwardPageLoaded(this) }
            // Unqualified here, webViewClient is the WebView's property, so this line installs the
            // injected client on the view.
            webViewClient = this@MailDetailFragment.webViewClient
            loadDataWithBaseURL(
                "https://mail.example/",
                EmailAddresses.wrapMessageHtml(message, this@MailDetailFragment.context),
                "text/html",
                "utf-8",
                null
            )
        }
    }

    // Callbacks that turn off the loading state of the message web view

    private fun onMessagePageLoaded(webView: WebView) {
        viewModel.loading.set(false)
    }

    /**
     * Required by ActionHandler; this screen takes no action on it.
     */
    override fun onAttachmentAction(fileId: String) {
        // Nothing to do here
    }

    private fun onAttachmentPageLoaded(webView: WebView) {
        viewModel.loading.set(false)
    }

    private fun onPrintPageLoaded(webView: WebView) {
        viewModel.loading.set(false)
    }

    private fun onForwardPageLoaded(webView: WebView) {
        viewModel.loading.set(false)
    }

    /**
     * getLong returns 0 when the id is missing. The toolbar block is hidden before checking. For
     * example, id 57 with a non-empty folder loads the mail, and the third argument is true
     * outside tablet landscape. Id -2 shows the toolbar block, and id 0 or an empty folder shows
     * the general error. Null arguments do nothing.
     */
    private fun handleArguments(args: Bundle?) {
        args?.let {
            val messageId = it.getLong(ArgumentKey.ARG_MESSAGE_ID.key)
            val folderFuncName = it.getString(ArgumentKey.ARG_FOLDER_FUNC_NAME.key, "")
            val account = it.getString(ArgumentKey.ARG_POLLED_EMAIL.key, "")
            viewModel.setFolder(account)
            binding.includedToolbarBlock.root.visibility = View.GONE
            if (messageId > 0 && !TextUtils.isEmpty(folderFuncName)) {
                homeFragment?.hideBanner()
                viewModel.loadMailBody(
                    messageId,
                    folderFuncName,
                    !MailUtils.isTabletLandscapeFragment(this)
                )
            } else {
                if (messageId == -2L) {
                    binding.includedToolbarBlock.root.visibility = View.VISIBLE
                } else {
                    showErrorSnackbarRes(R.string.general_error)
                }
            }
        }
    }

    /**
     * Handles user choosing to move the mail to the selected folder
     * @param folderFuncName [String]
     */
    private fun moveMailToFolder(folderFuncName: String, folderName: String) {
        // Every folder move finishes as moved, carrying the folder's functional and display names.
        finishWithAction(true, FolderState.NamedFolderState(folderFuncName, folderName))
    }

    /**
     * Handles moving emails into the specified folder.
     * @param data [Bundle] contains the String arguments "functionalName" and "name"
     */
    private fun moveMailIfNeeded(data: Bundle) {
        // Nothing happens without a functionalName. A missing display name becomes an empty
        // string.
        Logger.info("MailDetailFragment / moveMailIfNeeded")
        val functionalName: String? = data.getString("functionalName", null)
        val folderName: String = data.getString("name", "")

        functionalName?.let {
            moveMailToFolder(functionalName, folderName)
        }
    }

    /**
     * Handles the result of the Move Bottom Dialog: either opens the folder creation dialog
     * or moves the mail into the returned folder.
     * @param data [Intent] data that was sent to the fragment that hosts the dialog
     */
    private fun handleMoveFolderResult(data: Intent?) {
        Logger.info("Result from MoveToFolder alert dialog")
        // A result without extras does nothing. A returnCode of 3 opens folder creation. Any other
        // value, including the default -1, treats the same bundle as a folder choice.
        val bundle: Bundle? = data?.extras

        bundle?.let { _ ->
            val returnCode = bundle.getInt("returnCode", -1)
            if (returnCode == 3) {
                showCreateFolderDialog()
            } else {
                moveMailIfNeeded(bundle)
            }
        }
    }

    /**
     * Shows "CreateFolderDialog" in order to create a new folder and move the mail
     * within this new folder (handled by onActivityResult).
     */
    private fun showCreateFolderDialog() {
        Logger.info("MaiLDetailFragment / createFolderClicked")
        // Shown only while attached to an activity. Target code 18 routes the dialog's result back
        // to onActivityResult.
        if (activity != null) {
            val createFolderDialogFragment = CreateFolderDialogFragment.newInstance()
            createFolderDialogFragment.setTargetFragment(this, 18)
            createFolderDialogFragment.show(parentFragmentManager, null)
        }
    }

    private fun openMoveBottomDialog() {
        Logger.info("MailDetailFragment / openMoveBottomDialogFragment")
        // Does nothing when no body is loaded. The current folder, or an empty string, is passed
        // to the sheet, and code 12 routes the choice back to onActivityResult.
        viewModel.mailBody.value?.let {
            val folderFuncName = it.header?.id?.folder
            val bottomSheetDialogFragment = MoveToFolderBottomDialogFragment.newInstance(folderFuncName ?: "")
            bottomSheetDialogFragment.setTargetFragment(this, 12)
            bottomSheetDialogFragment.show(
                parentFragmentManager,
                "moveToBottomDialogFragment"
            )
        }
    }

    private fun openComposeMail(replyType: ReplyType) {
        // Every reply type uses ComposeMailMode.REPLY; the actual type travels in the
        // ARG_REPLY_TYPE extra. Without a header the extras are left out. The activity starts the
        // compose screen with code 13, so the result goes to the activity, and nothing starts if
        // the fragment is detached.
        val intent = SendMailActivity.createIntent(activity, null, ComposeMailMode.REPLY)
            .apply {
                viewModel.mailBody.value?.header?.let {
                    putExtra(ArgumentKey.ARG_MESSAGE_ID.key, it.id.msgId)
                    putExtra(ArgumentKey.ARG_FOLDER_FUNC_NAME.key, it.id.folder)
                    putExtra(ArgumentKey.ARG_REPLY_TYPE.key, replyType.type)
                }
            }
        activity?.startActivityForResult(intent, 13)
    }

    /**
     * Called when "Forward" action button is pressed
     */
    private fun pressForward() {
        Logger.info("MailDetailFragment => onViewClicked() : pressForward() Pressed forward button")
        openComposeMail(ReplyType.FORWARD)
    }

    /**
     * Called when "Reply" action button is pressed
     */
    private fun pressReply() {
        Logger.info("MailDetailFragment => onViewClicked() : pressReply() Pressed reply button")
        openComposeMail(ReplyType.REPLY)
    }

    /**
     * Called when "Reply All" menu option is pressed
     */
    private fun pressReplyAll() {
        Logger.info("MailDetailFragment => onViewClicked() : pressReplyAll() Pressed reply all button")
        openComposeMail(ReplyType.REPLY_ALL)
    }

    /**
     * Shows PopupMenu view containing the "Reply all" and "Forward" menu options.
     * The view is anchored to the provided by param sourceView.
     * @param sourceView [View] anchor view where popup menu is to be positioned
     */
    private fun showMoreMenu(sourceView: View) {
        // The count adds To and CC recipients. For example, one To and one CC give 2 and show
        // Reply all, while a single To gives 1 and hides it. A missing header counts as 0.
        context?.let {
            val popupMenu = PopupMenu(it, sourceView)
            popupMenu.menuInflater.inflate(R.menu.menu_more_details, popupMenu.menu)

            // Check if there are multiple recipients
            val recipientsCount = viewModel.mailBody.value?.header?.let { header ->
                header.formattedToList.size + header.formattedCCList.size
            } ?: 0

            // Show or hide the reply-all option
            popupMenu.menu.findItem(R.id.reply_all).isVisible = recipientsCount > 1
            popupMenu.setOnMenuItemClickListener { item: MenuItem -> onMoreMenuItemClick(item) }
            popupMenu.show()
        }
    }

    /**
     * [PopupMenu.OnMenuItemClickListener] implementation for the "more" button
     * @param item [MenuItem]
     */
    private fun onMoreMenuItemClick(item: MenuItem): Boolean {
        // Returns true for every item, so the click counts as handled even for an unknown id.
        when (item.itemId) {
            R.id.reply_all -> {
                pressReplyAll()
            }
            R.id.forward -> {
                pressForward()
            }
        }
        return true
    }

    /**
     * Handler for each menu item present in Options Menu.
     * Options menu is used for modifying current mail - e.g. flag/unflag, move, delete.
     * @param menuItem [MenuItem] provided by Android Options Menu
     */
    private fun handleMenuItem(menuItem: MenuItem): Boolean {
        // Returns true after every handled id. Unknown ids fall through to super, and its result
        // is returned.
        val id = menuItem.itemId

        when (id) {
            R.id.flag_mail_action -> {
                viewModel.toggleFlag()
            }
            R.id.action_detail_read_state -> {
                // refreshAfterReadState runs after the state change, so the result sent back
                // carries the new unread state.
                viewModel.markAsUnread(::refreshAfterReadState)
            }
            R.id.spam_ham_action -> {
                // Spam signalling counts as a move. Mail whose previousFolder is junk is signalled
                // as not spam, and any other mail as spam.
                finishWithAction(
                    movedOrDeleted = true,
                    mailAction = FolderState.SignalState(
                        if (viewModel.mailBody.value?.previousFolder == SystemFolder.SF_JUNK.funcName) {
                            SignalAction.SIGNAL_AS_NOT_SPAM
                        } else {
                            SignalAction.SIGNAL_AS_SPAM
                        }
                    )
                )
            }
            R.id.move_action -> {
                openMoveBottomDialog()
            }
            R.id.archive_action -> {
                // Builds the same bundle shape the move dialog returns, so archiving goes through
                // moveMailIfNeeded like any folder choice.
                val data = Bundle()
                data.putString(
                    "functionalName",
                    SystemFolder.SF_ARCHIVE.funcName
                )
                data.putString("name", SystemFolder.SF_ARCHIVE.name)
                moveMailIfNeeded(data)
            }
            R.id.action_detail_delete_mail -> {
                // Mail already in trash asks for confirmation of permanent deletion. Other mail
                // finishes with FlagState(true), while confirmed permanent deletion uses
                // FlagState(false).
                if ((viewModel.mailBody.value?.folderName).isTrashFuncName) {
                    showDeletePermanentlyDialog()
                } else {
                    finishWithAction(true, FolderState.FlagState(true))
                }
            }
            android.R.id.home -> {
                onBackPressed()
            }
            R.id.print_action -> {
                printMailBody()
            }
            else -> {
                return super.onOptionsItemSelected(menuItem)
            }
        }
        return true
    }

    private fun refreshAfterReadState() {
        // Uses the defaults, so the result reports the mail as not moved and carries no mail
        // action.
        finishWithAction()
    }

    /**
     * Needs both the loaded body and a mapped header; otherwise the general error is shown.
     * readReceiptSending stays true until onPrintFinished resets it. A new WebView, not attached
     * to the layout, renders the header HTML followed by the message, and its page-finished
     * callback starts printing.
     */
    private fun printMailBody() {
        context?.let {
            viewModel.readReceiptSending.set(true)
            val mailBody = viewModel.mailBody.value
            val header = MailBodyMapper().fromModelUiToBodyHeader(mailBody?.header)
            if (mailBody != null && header != null) {
                val webView = WebView(it).apply {
                    // Callbacks used for printing of the mail when the Web View finishes loading
                    this@MailDetailFragment.webViewClient.setOnPageFinishedListener { view -> onPrintFinished(header, view) }
                    webViewClient = this@MailDetailFragment.webViewClient
                    loadDataWithBaseURL(
                        "https://mail.example/",
                        EmailAddresses.wrapMessageHtml(
                            EmailAddresses.buildHeaderHtml(this@MailDetailFragment.resources, header) + mailBody.message,
                            it
                        ),
                        "text/html",
                        "utf-8",
                        null
                    )
                }
                //keep a reference until printing starts
                printWebView = webView
            } else {
                showErrorSnackbarRes(R.string.general_error)
            }
        }
    }

    /**
     * Prints the loaded mail once the print web view has finished loading.
     * @param header [MailBodyHeader] provides the subject of the print job.
     * @param webView [WebView] view is kept in order to generate the print view.
     */
    private fun onPrintFinished(header: MailBodyHeader, webView: WebView) {
        // Resets the flag set in printMailBody, prints, then releases the stored WebView.
        viewModel.readReceiptSending.set(false)
        printMail(webView, header.subject)
        printWebView = null
    }

    private fun printMail(webView: WebView, emailSubject: String) {
        // Null when the fragment is detached or the service is not a PrintManager, and the general
        // error is shown instead. For example, the subject "Invoice" gives the job name "<app
        // name> - Invoice", printed with the A4 media size.
        val printManager = activity?.getSystemService(Context.PRINT_SERVICE) as? PrintManager
        if (printManager == null) {
            showErrorSnackbarRes(R.string.general_error)
            return
        }
        val jobName = "${getString(R.string.app_name_application)} - $emailSubject"
        val printAdapter: PrintDocumentAdapter = webView.createPrintDocumentAdapter(jobName)
        val builder = PrintAttributes.Builder().apply {
            setMediaSize(PrintAttributes.MediaSize.ISO_A4)
        }
        printManager.print(jobName, printAdapter, builder.build())
    }

    /**
     * Built only when askMDN is true, and not cancelable, so only its buttons or readReceiptSent
     * close it. Buttons exist only once an AlertDialog is shown, so the Yes listener is attached
     * after show(). It replaces the default dismissing handler, which keeps the dialog open until
     * the receipt result arrives. When the fragment is not added, the dialog is not shown and
     * getButton yields null.
     */
    private fun showReadReceiptDialog(askMDN: Boolean, mailId: MailId) {
        if (askMDN) {
            context?.let {
                val builder = AlertDialog.Builder(it).apply {
                    setTitle(R.string.title_return_read_receipt)
                    setMessage(R.string.message_return_read_receipt)
                    setPositiveButton(R.string.action_yes, null)
                    setNegativeButton(R.string.action_no) { dialog: DialogInterface, _ ->
                        onReadReceiptDeclined(
                            mailId,
                            dialog
                        )
                    }
                    setCancelable(false)
                }
                readReceiptDialog = builder.create()
                if (isAdded) {
                    readReceiptDialog?.show()
                }
                val positiveButton = readReceiptDialog?.getButton(DialogInterface.BUTTON_POSITIVE)
                positiveButton?.setOnClickListener { view: View -> onReadReceiptConfirmed(mailId, view) }
            }
        }
    }

    /**
     * Only asks the view model to send the receipt; the dialog closes when readReceiptSent emits.
     */
    private fun onReadReceiptConfirmed(mailId: MailId, view: View) {
        viewModel.returnReadReceipt(mailId, true)
    }

    /**
     * Updates the mail's ask state before closing the dialog.
     */
    private fun onReadReceiptDeclined(mailId: MailId, dialog: DialogInterface) {
        viewModel.changeAskMndState(mailId)
        dialog.cancel()
    }

    /**
     * Only the two buttons close this dialog. The cancel label is uppercased with the default
     * locale.
     */
    private fun showDeletePermanentlyDialog() {
        context?.let {
            val builder = AlertDialog.Builder(it).apply {
                setMessage(it.resources.getString(R.string.message_permanently_delete_mail))
                setPositiveButton(it.resources.getString(R.string.delete_permanently),
                    this@MailDetailFragment::onDeleteConfirmed)
                setNegativeButton(getString(R.string.cancel).uppercase(Locale.getDefault()),
                    this@MailDetailFragment::onDeleteCancelled)
                setCancelable(false)
            }
            val dialog = builder.create()
            dialog.show()
        }
    }

    /**
     * Closes the dialog, then finishes as moved with FlagState(false).
     */
    private fun onDeleteConfirmed(dialog: DialogInterface, which: Int) {
        dialog.cancel()
        finishWithAction(true, FolderState.FlagState(false))
    }

    /**
     * A true value shows the divider and hides rootCoordinator, and false does the reverse.
     */
    fun setActionOptionsVisible(toHideActionOptions: Boolean) {
        binding.divider.visibility = if (toHideActionOptions) View.VISIBLE else View.GONE
        binding.rootCoordinator.visibility = if (!toHideActionOptions) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Closes the dialog and leaves the mail unchanged.
     */
    private fun onDeleteCancelled(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
