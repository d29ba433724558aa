/*
 * Hosts the mail app's main screen: a navigation drawer listing account info, folders, categories
 * and action items, next to containers for the mail list and the mail detail. It works with the
 * shared MainViewModel, which is created per activity. Observers on the view model's live data
 * rebuild the drawer list, open the selected folder, and react to download, error and review
 * events. Drawer clicks go through onItemClick to either a folder selection or an action such as
 * settings, help, folder creation or logout. Folder selection runs only after the drawer has
 * finished closing. List and detail fragments are swapped in the parent fragment manager under
 * fixed tags, and phones and tablets take different back-stack paths.
 */
package com.talnora.ene.fragment

import mail.list.FolderListAdapter
import mail.list.FolderPresenter
import app.ads.AdvertisementService
import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableBoolean
import androidx.databinding.ViewDataBinding
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import iar.dialog.IarBottomSheetDialogFragment
import com.talnora.ene.MailApp
import com.talnora.ene.R
import com.talnora.ene.activity.HelpAboutActivity
import com.talnora.ene.activity.SettingsActivity
import com.talnora.ene.model.DownloadProgressModel
import com.talnora.ene.model.DownloadedFile
import com.talnora.ene.model.FolderHeader
import com.talnora.ene.model.mapper.Mapper
import com.talnora.ene.model.modelUi.AddAttachmentInfoModelUi
import com.talnora.ene.model.modelUi.ExpandableMenu
import com.talnora.ene.model.modelUi.FolderModelUi
import com.talnora.ene.model.modelUi.MailHeaderModelUi
import com.talnora.ene.model.modelUi.MenuType
import com.talnora.ene.model.response.PendingEmailEntity
import com.talnora.ene.model.response.SpecificFolder
import com.talnora.ene.model.response.SystemFolder
import com.talnora.ene.model.response.VirtualFolder
import com.talnora.ene.model.response.isAttachmentFolder
import com.talnora.ene.model.ui.ActionFolder
import com.talnora.ene.util.widgets.CustomDrawerLayout
import consent.ConsentService
import app.ui.binding.DrawerLayoutBinding
import app.ui.AttachmentLoadingDialog
import event.Event
import app.utils.CrashLogger
import app.utils.FolderAction
import app.utils.MailUtils
import app.utils.PermissionUtils
import extensions.RequestCode
import app.utils.runDelayed
import folder.SpecificFolderHandler
import logging.Logger
import app.sheet.EmailPagerFragment
import app.sheet.FolderCreationCallback
import navigation.FragmentNavigator
import app.mail.ArgumentKey
import app.mail.AttachmentFiles
import app.mail.Dialogs
import app.mail.FolderCallback
import app.mail.ConnectivityChecker
import app.mail.SharedTextHolder
import app.mail.asNonNullLiveData
import app.mail.observeNonNull
import app.attachment.MainViewModel
import java.util.ArrayList
import javax.inject.Inject
import analytics.AnalyticsService
import java.util.concurrent.atomic.AtomicBoolean

class HomeFragment : BaseNavFragment(),
    FolderPresenter,
    FolderCallback,
    FolderCreationCallback,
    SharedPreferences.OnSharedPreferenceChangeListener {

    companion object

    private val TAG = "HomeFragment"

    /**
     * Set only by updateFolderList; the visibility observers check isInitialized before using
     * these, so a visibility value that arrives before the first folder list is ignored.
     */
    private lateinit var categories: ExpandableMenu
    private lateinit var userFolders: ExpandableMenu

    /**
     * Remembered by startAttachmentDownload so openDownloadedFile can later update this
     * attachment's local path once the file is moved.
     */
    private var attachmentInfo: AddAttachmentInfoModelUi? = null
    /**
     * When true, openDownloadedFile opens the system downloads screen instead of trying to view
     * the file.
     */
    private var downloadOnly: Boolean = false
    /**
     * Built once per download by showDownloadDialog and set back to null when hidden, so the next
     * download gets a new dialog.
     */
    private var progressDialog: AlertDialog? = null
    var pendingIntent: Intent? = null

    lateinit var advertisementService: AdvertisementService
    @Inject
    lateinit var consentService: ConsentService
    @Inject
    lateinit var analyticsService: AnalyticsService

    private var drawerToggle: ActionBarDrawerToggle? = null
    /**
     * Holds the listener from the latest closeDrawerThen call, so a newer call can remove a
     * listener that has not fired yet.
     */
    private var drawerListener: DrawerLayout.DrawerListener? = null
    private lateinit var binding: DrawerLayoutBinding
    private lateinit var mainViewModel: MainViewModel

    private var currentListFragment: BaseNavFragment? = null
    private var menuAdapter: FolderListAdapter? = null
    /**
     * Guards the first group of observers in setupObservers so they are registered at most once.
     */
    private var initialized = false
    /**
     * True when onCreateView received a saved state; in that case onCreateView does not register
     * observers.
     */
    var savedStateRestored = false
        private set

    /**
     * Registered as a property initializer, so it exists before the fragment starts, as the
     * Activity Result API requires; the callback only reports a denial.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            showNotificationDeniedToast(this, granted)
        }

    override fun getBinding(): ViewDataBinding = binding

    /**
     * Handles results from activities this fragment started, then passes every result on to the
     * child fragments.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // On a sent-mail result, tablets refresh the list in place; phones remove the detail
        // fragment from the child manager and pop its entry to return to the list.
        if (requestCode == 13 &&
            resultCode == Activity.RESULT_OK
        ) {
            if (MailUtils.isTablet(this)) {
                refreshMailList()
            } else {
                val transaction = childFragmentManager.beginTransaction()
                val emailByCodeFragment =
                    childFragmentManager.findFragmentByTag("MailDetailFragment")
                emailByCodeFragment?.let {
                    transaction.remove(emailByCodeFragment)
                    // Committed immediately so the popBackStackImmediate on the next line acts on
                    // a state where the fragment is already removed.
                    transaction.commitNowAllowingStateLoss()
                    childFragmentManager.popBackStackImmediate()
                }
            }
            setOpenFromScratch(true)
            showErrorSnackbarRes(R.string.message_sent)
        }

        // 15 is the request code openSettings uses; the listener that openSettings registered is
        // removed here, and then the keys gathered meanwhile are applied by onPreferencesChanged.
        if (requestCode == 15
            && resultCode == Activity.RESULT_OK
        ) {
            mainViewModel.getPreferences().unregisterPreferenceListener(this)
            mainViewModel.onPreferencesChanged(requireActivity())
        }

        // Forwarded by hand so nested fragments that started activities also receive their
        // results.
        childFragmentManager.fragments.forEach { frag ->
            frag.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        CrashLogger.log("Activity : Main")

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false)
        binding.lifecycleOwner = this
        // Scoped to the activity, so this fragment and the other fragments of the same activity
        // share one MainViewModel instance.
        mainViewModel = ViewModelProvider(
            requireActivity(),
            viewModelFactory
        ).get(MainViewModel::class.java)
        binding.setFoldersModel(mainViewModel)
        binding.setScoreModel(this)
        binding.setScoreDetailsModel(this)
        binding.setToolbarConfiguration(mainViewModel.getToolbarConfiguration())
        binding.executePendingBindings()

        setupInsets()
        // The device's Back key takes the toolbar navigation button's path.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { handleBackPress() }

        // The detail container exists only in the two-pane layout, so the empty-detail banner is
        // shown only there.
        if (binding.includeListBinding?.itemDetailContainer != null) {
            binding.includeListBinding?.noEmailDetail?.root?.visibility = View.VISIBLE
        }

        // Observers are registered only on a fresh start.
        savedStateRestored = savedInstanceState != null
        initContent(savedStateRestored)

        // After a restore with a stored email, the list search is run again half a second later,
        // once the restored list fragment can be looked up by tag.
        if (savedStateRestored &&
            mainViewModel.getCurrentEmail().isNotEmpty()
        ) {
            Handler(requireActivity().mainLooper).postDelayed(
                { refreshListFragment(this) },
                500
            )
        }

        // Posted so that restoreMainContent runs after onCreateView has returned.
        Handler(requireActivity().mainLooper).post {
            restoreMainContentLater(this)
        }

        // On API 33 and above, the notification permission is asked one second after the view is
        // built, only if it is not yet held; permissionLauncher handles the answer.
        if (Build.VERSION.SDK_INT >= 33 &&
            !PermissionUtils.hasPermission(requireActivity(), Manifest.permission.POST_NOTIFICATIONS)
        ) {
            runDelayed(1000L) {
                requestNotificationPermission(this)
            }
        }

        return binding.root
    }

    /**
     * Clears every binding variable, so the binding no longer refers to the view model or this
     * fragment after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding.setFoldersModel(null)
        binding.setScoreModel(null)
        binding.setScoreDetailsModel(null)
        binding.setToolbarConfiguration(null)
    }

    override fun onResume() {
        super.onResume()
        setDrawerEnabled(true)
    }

    /**
     * Only records changed keys; they are applied in one batch when the settings screen returns
     * with RESULT_OK.
     */
    override fun onSharedPreferenceChanged(prefs: SharedPreferences, key: String?) {
        key?.let {
            mainViewModel.pendingPreferenceKeys.add(key)
        }
    }

    /**
     * The initialized flag covers only the folder, menu, sending-count, folder-update and header
     * observers. The four observers after the if block are added again on every call.
     */
    fun setupObservers() {
        if (!initialized) {
            initialized = true
            observeFolders()
            observeMenus()
            mainViewModel.getSendingMailsCount().asNonNullLiveData().observeNonNull(this) { count ->
                updateSendingCount(this, count)
            }
            mainViewModel.getUpdatedFolder().asNonNullLiveData().observeNonNull(this) { folder ->
                updateFolderItem(this, folder)
            }
            observeMailHeader()
        }

        mainViewModel.getInAppReviewEnabled().asNonNullLiveData().observeNonNull(this) { event ->
            showIarSheet(this, event)
        }
        mainViewModel.getErrorLiveData().asNonNullLiveData().observeNonNull(this) { msg ->
            showMessage(this, msg)
        }
        mainViewModel.getDownloadProgress().asNonNullLiveData().observeNonNull(this) { progress ->
            showDownloadProgress(this, progress)
        }
        mainViewModel.getDownloadedFileLiveData().asNonNullLiveData().observeNonNull(this) { file ->
            openDownloadedFile(this, file)
        }
    }

    /**
     * Pads the drawer list by the system bars and display cutout on the left, top and bottom, and
     * keeps its own right padding. Returning CONSUMED stops the insets from reaching the list's
     * children.
     */
    private fun setupInsets() {
        binding.foldersRecycler.apply {
            ViewCompat.setOnApplyWindowInsetsListener(this) { v: View, insets: WindowInsetsCompat ->
                val systemInsets = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
                )
                v.setPadding(
                    systemInsets.left,
                    systemInsets.top,
                    v.paddingRight,
                    systemInsets.bottom
                )
                WindowInsetsCompat.CONSUMED
            }
        }
    }

    /**
     * Builds the drawer list in every case, but registers observers only when there is no saved
     * state.
     */
    private fun initContent(isSaveInstanceNotNull: Boolean) {
        setupFolderList()
        if (!isSaveInstanceNotNull) {
            setupObservers()
        }
    }

    private fun observeFolders() {
        mainViewModel.getSelectedFolder()
            .asNonNullLiveData()
            .observeNonNull(this) { folder ->
                handleFolderUpdate(this, folder)
            }
    }

    /**
     * Seeds the drawer with the system folders, with the account row at index 0 and the "my
     * emails" header at index 1. updateFolderList later replaces the whole list once the folder
     * live data emits.
     */
    private fun setupFolderList() {
        val systemFolders = Mapper.createSystemFolders(
            requireActivity(),
            mainViewModel.isSystemFoldersMode()
        )
        mainViewModel.setFolders(systemFolders)

        val folderItems = mainViewModel.getFolderList()
        menuAdapter = FolderListAdapter(this, folderItems).also { adapter ->
            adapter.insertItem(0, mainViewModel.accountInformation)
            adapter.insertItem(1, FolderHeader(getString(R.string.my_emails)))
        }

        binding.foldersRecycler.adapter = menuAdapter
        // Item prefetch is turned off for the drawer list's layout manager.
        binding.foldersRecycler.layoutManager?.isItemPrefetchEnabled = false
        binding.foldersRecycler.addItemDecoration(
            DividerItemDecoration(
                requireActivity(),
                RecyclerView.VERTICAL
            )
        )
    }

    private fun observeMenus() {
        mainViewModel.folderListLiveData.asNonNullLiveData().observeNonNull(this) { folders ->
            updateFolderList(this, folders)
        }
        mainViewModel.getSmartMessagingEnabled().asNonNullLiveData().observeNonNull(this) { visible ->
            updateCategoriesVisibility(this, visible)
        }
        mainViewModel.getSwipeOptionEnabled().asNonNullLiveData().observeNonNull(this) { visible ->
            updateUserFoldersVisibility(this, visible)
        }
    }

    private fun onNavigationClick(fragment: HomeFragment, v: View) {
        fragment.handleBackPress()
    }

    private fun updateSendingCount(fragment: HomeFragment, pendingCount: Int) {
        fragment.mainViewModel.setSendingMessagesCount(pendingCount)
    }

    /**
     * Rebuilds the whole drawer list in a fixed order: account, header, system folders, virtual
     * folders, categories menu, user-folders menu, "other items" header, specific actions, base
     * actions. selected becomes true if any checkSelected call on these groups returns true. If it
     * stays false, or nothing is selected, the default folder is selected.
     */
    private fun updateFolderList(fragment: HomeFragment, folders: List<FolderModelUi>) {
        // This first check runs against the incoming list; the later checks run against the groups
        // that are actually shown.
        var selected = Mapper.checkSelected(
            fragment.mainViewModel.getSelectedFolder().value?.functionalName,
            folders
        )

        Logger.tree.log("New Folder list, with size of ${folders.size}")

        val foldersWrapper = fragment.mainViewModel.buildFoldersWrapper(
            folders,
            fragment.mainViewModel.accountInformation.email
        )

        val allFolders = mutableListOf<Any>().apply {
            add(fragment.mainViewModel.accountInformation)
            add(FolderHeader(fragment.getString(R.string.my_emails)))
            addAll(fragment.mainViewModel.getFolderList())

            val groupSelected = Mapper.checkSelected(
                fragment.mainViewModel.getSelectedFolder().value?.functionalName,
                fragment.mainViewModel.getFolderList()
            )
            if (groupSelected) selected = true

            // Index 3 places virtual folders right after the first system folder. For example,
            // with account, header and an inbox entry, the size is 3 and the virtual folders start
            // at position 3. With no system folders the size is 2 and they are left out.
            foldersWrapper.folderVirtual?.let { virtualFolders ->
                if (size > 2) addAll(3, virtualFolders)
            }

            val ceFolders = fragment.mainViewModel.getCategoryFolders(foldersWrapper)
            if (Mapper.checkSelected(
                    fragment.mainViewModel.getSelectedFolder().value?.functionalName,
                    ceFolders
                )
            ) selected = true

            // The menu's visibility starts from the current smart-messaging value, and
            // updateCategoriesVisibility changes it later through the ObservableBoolean.
            categories = ExpandableMenu(
                MenuType.CATEGORIES,
                ceFolders,
                ObservableBoolean(fragment.mainViewModel.getSmartMessagingEnabled().value == true)
            )
            add(categories)

            // The user-folders menu is added only when the wrapper has a user folder list. The
            // action folders from Mapper are appended inside this menu, so they appear only
            // together with it.
            foldersWrapper.folderUser?.let { userFolderList ->
                val actualUserFolders = mutableListOf<FolderModelUi>().apply {
                    addAll(userFolderList)
                    addAll(Mapper.createActionFoldersForMenu(requireActivity()))
                }

                if (Mapper.checkSelected(
                        fragment.mainViewModel.getSelectedFolder().value?.functionalName,
                        actualUserFolders
                    )
                ) selected = true

                userFolders = ExpandableMenu(
                    MenuType.USER_FOLDERS,
                    actualUserFolders,
                    ObservableBoolean(fragment.mainViewModel.getSwipeOptionEnabled().value == true)
                )
                add(userFolders)
            }

            add(FolderHeader(getString(R.string.other_items)))

            val specificActions = Mapper.createSpecificActionsForMenu()
            if (specificActions.isNotEmpty()) {
                addAll(specificActions)
            }

            addAll(Mapper.createBaseActionsForMenu(requireActivity()))
        }

        // Does nothing if setupFolderList has not created the adapter yet.
        menuAdapter?.replaceItems(allFolders)

        if (fragment.mainViewModel.getSelectedFolder().value == null || !selected) {
            fragment.mainViewModel.selectDefaultFolder()
        }
    }

    private fun updateCategoriesVisibility(fragment: HomeFragment, visible: Boolean?) {
        // Before the first folder list arrives, categories is not assigned, so the value is
        // dropped rather than throwing.
        if (fragment::categories.isInitialized) {
            fragment.categories.visible.set(visible!!)
        }
    }

    private fun updateUserFoldersVisibility(fragment: HomeFragment, visible: Boolean?) {
        if (fragment::userFolders.isInitialized) {
            fragment.userFolders.visible.set(visible!!)
        }
    }

    /**
     * Skips the call when the folder's functional name matches the one already displayed, so the
     * same list fragment is not created again. Otherwise the folder is opened first and then
     * stored as current.
     */
    private fun handleFolderUpdate(fragment: HomeFragment, folder: FolderModelUi) {
        val displayedFolder = fragment.mainViewModel.getCurrentFolder()
        if (displayedFolder != null && displayedFolder.functionalName == folder.functionalName) return
        fragment.openFolder(folder)
        fragment.mainViewModel.setCurrentFolder(folder)
    }

    /**
     * Shows the review bottom sheet each time the review state emits true, tied to the view's
     * lifecycle owner.
     */
    private fun observeMailHeader() {
        mainViewModel.getReviewState()
            .observe(viewLifecycleOwner) { showIar ->
                if (showIar) {
                    IarBottomSheetDialogFragment()
                        .show(parentFragmentManager, "iarBottomSheetDialogFragment")
                }
            }
    }

    /**
     * Shows the error only when getContentIfNotHandled yields a value.
     */
    private fun showMessage(fragment: HomeFragment, data: Event<String>) {
        data.getContentIfNotHandled()?.let { fragment.showErrorSnackbar(it) }
    }

    private fun showDownloadProgress(fragment: HomeFragment, data: Event<DownloadProgressModel>) {
        data.getContentIfNotHandled()?.let { progress ->
            fragment.showDownloadDialog(
                progress.toShow,
                progress.fileName,
                fragment.requireActivity()
            )
        }
    }

    /**
     * Chooses how to present a finished download. A download-only request opens the system
     * downloads screen. A file with a matching viewer that is not an APK opens in that viewer.
     * Anything else asks the user whether to move the file to the downloads folder.
     */
    private fun openDownloadedFile(fragment: HomeFragment, data: Event<DownloadedFile>) {
        data.getContentIfNotHandled()?.let { downloadedFile ->
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(downloadedFile.fileUri, downloadedFile.fileMimeType)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            }

            // MATCH_DEFAULT_ONLY limits the query to activities that accept implicit intents,
            // which is what startActivity with this intent would resolve to.
            val resInfoList = fragment.requireActivity().packageManager
                .queryIntentActivities(
                    intent,
                    PackageManager.MATCH_DEFAULT_ONLY
                )
            val hasApp = resInfoList.isNotEmpty()

            when {
                fragment.downloadOnly -> {
                    fragment.startActivity(
                        Intent(DownloadManager.ACTION_VIEW_DOWNLOADS)
                    )
                }
                hasApp && downloadedFile.fileMimeType !=
                    "application/vnd.android.package-archive" -> {
                    fragment.startActivity(intent)
                }
                else -> {
                    Dialogs.showMessageDialog(
                        fragment.requireActivity(),
                        fragment.getString(R.string.message_no_application_to_view_file),
                        fragment.getString(R.string.action_yes),
                        fragment.getString(R.string.action_no)
                    ) { which ->
                        if (which == -1) {
                            // A file already in the downloads folder is not moved again; the
                            // downloads screen is opened directly.
                            val fileNeedWriteAccess =
                                AttachmentFiles.isInDownloads(downloadedFile.file)
                            if (fileNeedWriteAccess) {
                                fragment.startActivity(
                                    Intent(DownloadManager.ACTION_VIEW_DOWNLOADS)
                                )
                            } else {
                                // After a successful move, the stored attachment's in-memory path
                                // and the view model's record are both pointed at the new file
                                // before the downloads screen opens. A failed move shows the
                                // general error.
                                AttachmentFiles.moveToDownloads(downloadedFile.file)?.let { file ->
                                    fragment.attachmentInfo?.let { attachment ->
                                        attachment.localFilePath = file.path
                                        fragment.mainViewModel.updateAttachmentLocalPath(
                                            attachment.attachmentId,
                                            file.path
                                        )
                                    }
                                    fragment.startActivity(
                                        Intent(DownloadManager.ACTION_VIEW_DOWNLOADS)
                                    )
                                } ?: fragment.showErrorSnackbarRes(R.string.general_error)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun updateFolderItem(fragment: HomeFragment, folder: FolderModelUi) {
        fragment.menuAdapter?.updateFolder(folder)
    }

    /**
     * Acts only when the event yields true: it first shows the consent notice, if the fragment is
     * attached to an activity, and then starts the review flow.
     */
    private fun showIarSheet(fragment: HomeFragment, data: Event<Boolean>) {
        if (data.getContentIfNotHandled() == true) {
            fragment.activity?.let {
                fragment.consentService.showNotice(it)
            }
            // The review flow: the sheet shows when its view model reports the review due.
            fragment.mainViewModel.launchInAppReview(true)
        }
    }

    /**
     * Runs pending transactions first, so entries from commits that have not executed yet are
     * counted. It then scans the back stack for an entry named exactly fragmentTagName.
     */
    private fun hasBackStackEntry(
        fragmentManager: FragmentManager,
        fragmentTagName: String
    ): Boolean {
        fragmentManager.executePendingTransactions()
        for (entry in 0 until fragmentManager.backStackEntryCount) {
            if (fragmentTagName == fragmentManager.getBackStackEntryAt(entry).name) {
                return true
            }
        }
        return false
    }

    /**
     * Removes the previous toggle's listener before adding the new one, so only one toggle follows
     * the drawer. syncState matches the indicator to the drawer's current open or closed state.
     */
    fun setupDrawerToggle(toolbarOfMain: Toolbar) {
        drawerToggle?.let { binding.drawerLayout.removeDrawerListener(it) }

        drawerToggle = ToolbarDrawerToggle(
            toolbarOfMain,
            requireActivity(),
            binding.drawerLayout,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        ).apply {
            binding.drawerLayout.addDrawerListener(this)
            syncState()
        }
    }

    /**
     * Passes the flag to setReady. restoreMainContent reads it through isReady to choose between
     * opening the detail and reopening the pager.
     */
    fun setOpenFromScratch(openFromScratch: Boolean) {
        mainViewModel.setReady(openFromScratch)
    }

    fun setToolbar(toolbar: Toolbar?) {
        (requireActivity() as AppCompatActivity).setSupportActionBar(toolbar)
    }

    fun setToolbarTitle(title: String) {
        mainViewModel.setToolbarTitle(title)
    }

    /**
     * Only on tablets, and only when the pager's current page is a visible MailDetailFragment, is
     * that page's menu shown or hidden.
     */
    fun updateDetailMenu(toShowMenu: Boolean) {
        val fragment =
            parentFragmentManager.findFragmentByTag("MailDetailPagerFragment") as? EmailPagerFragment
        fragment?.getCurrentFragment().let { current ->
            if (MailUtils.isTablet(this) && current != null && current.isVisible) {
                if (current is MailDetailFragment) {
                    current.setMenuVisibility(toShowMenu)
                }
            }
        }
    }

    /**
     * On tablets, pager and detail fragments replace the detail pane without a new back-stack
     * entry. An existing entry with the same tag is popped to, and kept. Every other case replaces
     * the main container and adds a new entry, after removing any older entry with this tag, so a
     * tag appears at most once. The commit runs asynchronously.
     */
    private fun showFragment(fragment: Fragment, tag: String) {
        val fr = parentFragmentManager
        val transaction = fr.beginTransaction()

        if (MailUtils.isTablet(this) &&
            (fragment is EmailPagerFragment || fragment is MailDetailFragment)
        ) {
            if (hasBackStackEntry(fr, tag)) {
                fr.popBackStack(tag, 0)
            }
            transaction.replace(R.id.item_detail_container, fragment, tag)
        } else {
            if (hasBackStackEntry(fr, tag)) {
                fr.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
            transaction.replace(R.id.main_container, fragment, tag)
            transaction.addToBackStack(tag)
        }
        transaction.commit()
    }

    /**
     * true locks the drawer closed and turns the drawer icon into an up arrow that runs
     * handleBackPress; false reverses this and removes that click listener.
     */
    fun setDrawerLock(show: Boolean) {
        if (show) {
            binding.drawerLayout.setDrawerLockMode(
                DrawerLayout.LOCK_MODE_LOCKED_CLOSED
            )
            drawerToggle?.setDrawerIndicatorEnabled(false)
            (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
            drawerToggle?.setToolbarNavigationClickListener { view -> onNavigationClick(this, view) }
        } else {
            binding.drawerLayout.setDrawerLockMode(
                DrawerLayout.LOCK_MODE_UNLOCKED
            )
            (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
            drawerToggle?.setDrawerIndicatorEnabled(true)
            drawerToggle?.setToolbarNavigationClickListener(null)
        }
    }

    fun canOpenSettings(): Boolean = true

    /**
     * Tries each step in order and stops at the first that applies: close the open drawer, let a
     * navigator in the main container handle back, then one in the detail container, then pop the
     * back stack on phones with more than one entry. If none applies, the task moves to the
     * background, so the activity is kept rather than finished.
     */
    fun handleBackPress() {
        if (binding.drawerLayout.isDrawerOpen(8388611)) {
            binding.drawerLayout.closeDrawer(8388611)
        } else {
            val frInbox = parentFragmentManager
                .findFragmentById(R.id.main_container)
            if (frInbox is FragmentNavigator) {
                frInbox.onBackPressed()
            } else {
                val frDetail = parentFragmentManager
                    .findFragmentById(R.id.item_detail_container)
                if (frDetail is FragmentNavigator) {
                    frDetail.onBackPressed()
                } else {
                    if (parentFragmentManager.backStackEntryCount > 1 &&
                        !MailUtils.isTablet(this)
                    ) {
                        parentFragmentManager.popBackStack()
                    } else {
                        requireActivity().moveTaskToBack(true)
                    }
                }
            }
        }
    }

    /**
     * On a tablet outside multi-selection, or with at most one back-stack entry, back sends the
     * task to the background; otherwise the top entry is popped.
     */
    fun handleBackInTablet(backInTabletMultiSelection: Boolean) {
        if (binding.drawerLayout.isDrawerOpen(8388611)) {
            binding.drawerLayout.closeDrawer(8388611)
        } else {
            val openEmailListAndBack =
                !backInTabletMultiSelection && MailUtils.isTablet(this)
            if (openEmailListAndBack || parentFragmentManager.backStackEntryCount <= 1) {
                requireActivity().moveTaskToBack(true)
            } else {
                if (parentFragmentManager.backStackEntryCount > 1) {
                    val fragmentManager = parentFragmentManager
                    fragmentManager.beginTransaction().apply {
                        parentFragmentManager.popBackStack()
                        commit()
                    }
                } else {
                    requireActivity().onBackPressed()
                }
            }
        }
    }

    fun updateTitleFromFolder() {
        mainViewModel.getSelectedFolder().value?.nameOrEmpty?.let { title ->
            setToolbarTitle(title)
        }
    }

    /**
     * Acts only when the main container holds a MailListFragment. It shows either the given folder
     * or the current selection, setting the title and showing the fragment again under
     * "ListFragment".
     */
    fun refreshMailList(folder: FolderModelUi? = null) {
        parentFragmentManager.findFragmentById(R.id.main_container)?.let {
            if (it !is MailListFragment) return
            currentListFragment = it
            if (folder == null) {
                mainViewModel.getSelectedFolder().value?.let { selectedFolder ->
                    showFolderInList(
                        selectedFolder,
                        currentListFragment as MailListFragment
                    )
                }
            } else {
                showFolderInList(folder, it as MailListFragment)
            }
        }
    }

    /**
     * Locks the drawer closed and runs [action] once it has finished closing.
     */
    private fun closeDrawerThen(action: () -> Unit) {
        // Removes a listener from an earlier call that has not fired yet, so only the latest
        // action runs.
        drawerListener?.let { binding.drawerLayout.removeDrawerListener(it) }

        val listener = object : DrawerLayout.DrawerListener {
            override fun onDrawerOpened(drawerView: View) {}
            // Unlocks the drawer, detaches this listener, and only then runs the action, so the
            // next open of the drawer is not blocked.
            override fun onDrawerClosed(drawerView: View) {
                binding.drawerLayout.setDrawerLockMode(
                    DrawerLayout.LOCK_MODE_UNLOCKED,
                    8388611
                )
                drawerListener?.let {
                    binding.drawerLayout.removeDrawerListener(it)
                }
                action.invoke()
            }
            override fun onDrawerStateChanged(newState: Int) {}
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
        }

        drawerListener = listener
        binding.drawerLayout.addDrawerListener(listener)
        binding.drawerLayout.setDrawerLockMode(
            DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
            Gravity.START
        )
    }

    /**
     * Long-press-style handler. Folders whose functional name starts with "UF_" open the folder
     * options sheet, but only while a network connection is available. This path requires a
     * non-null functional name. The method returns true in every case.
     */
    override fun onViewAction(view: View, folder: FolderModelUi): Boolean {
        if (folder.functionalName == ActionFolder.ACTION_SETTINGS.funcName) {
            canOpenSettings()
        } else if (folder.functionalName!!.startsWith("UF_")) {
            if (ConnectivityChecker(requireActivity()).isConnected()) {
                FoldersOptionsBottomDialogFragment.newInstance(
                    folder.functionalName!!,
                    folder.name,
                    mainViewModel.getSubFolderNames(folder.functionalName!!)
                ).show(
                    parentFragmentManager,
                    "optionsBottomDialogFragment"
                )
            } else {
                showErrorSnackbarRes(R.string.action_unavailable_no_network)
            }
        }
        return true
    }

    /**
     * Used as an expression, so it must cover every MenuType value. Each value flips the matching
     * view model flag, and the visibility observers then update the menus.
     */
    override fun onMenuToggle(type: MenuType) = when (type) {
        MenuType.CATEGORIES -> mainViewModel.toggleSmartMessaging()
        MenuType.USER_FOLDERS -> mainViewModel.toggleSwipeOption()
    }

    /**
     * Starts the logout flow: confirm goes to logoutConfirmSelected, and cancel re-enables the
     * drawer through cancelAction.
     */
    fun logout() {
        Dialogs.showDisconnectionDialog(
            requireActivity(),
            this::logoutConfirmSelected,
            this::cancelAction
        )
    }

    /**
     * Registers the preference listener before launching, so changes made on the settings screen
     * are collected. onActivityResult unregisters it only on RESULT_OK for code 15.
     */
    fun openSettings() {
        mainViewModel.getPreferences().registerPreferenceListener(this)
        startActivityForResult(
            Intent(requireActivity(), SettingsActivity::class.java),
            15
        )
        requireActivity().overridePendingTransition(
            R.anim.slide_in_right,
            R.anim.no_animation
        )
    }

    fun openAboutScreen() {
        val intent = Intent(requireActivity(), HelpAboutActivity::class.java)
        intent.putExtra(
            HelpAboutActivity.HelpAboutKey.ARG_HELPABOUT_KEY.value,
            HelpAboutActivity.HelpAboutKey.ARG_HELPABOUT_VALUE_ABOUT.value
        )
        startActivity(intent)
        requireActivity().overridePendingTransition(
            R.anim.slide_in_right,
            R.anim.no_animation
        )
    }

    fun openHelpScreen() {
        val intent = Intent(requireActivity(), HelpAboutActivity::class.java)
        intent.putExtra(
            HelpAboutActivity.HelpAboutKey.ARG_HELPABOUT_KEY.value,
            HelpAboutActivity.HelpAboutKey.ARG_HELPABOUT_VALUE_HELP.value
        )
        startActivity(intent)
        requireActivity().overridePendingTransition(
            R.anim.slide_in_right,
            R.anim.no_animation
        )
    }

    /**
     * Asks the view model whether mails are still pending. The first callback receives the pending
     * list and its count; the second resets the app directly.
     */
    fun logoutConfirmSelected() {
        Logger.tree.log("Pending -> checking pending action in Main Page before logout")
        mainViewModel.checkPendingAvailability(
            { pendingMails, count ->
                handlePendingMails(
                    this,
                    pendingMails,
                    count
                )
            },
            { resetAppState() }
        )
    }

    fun stopPendingAndExitSelected() {
        resetAppState()
    }

    /**
     * Re-enables the drawer, which handleFolderItem disabled when an action folder was tapped.
     */
    fun cancelAction() {
        setDrawerEnabled(true)
    }

    /**
     * Only tablets forward the intent, and only to a BaseListFragment found under the
     * "ListFragment" tag.
     */
    fun forwardIntentToList(data: Intent) {
        if (MailUtils.isTablet(this)) {
            val list = parentFragmentManager.findFragmentByTag("ListFragment")
            if (list is BaseListFragment)
                list.handleIntent(data)
        }
    }

    fun getSelectedMailHeader(): MailHeaderModelUi? = mainViewModel.getMailHeader()

    /**
     * SpecificFolder items go to their own handler, folder items go through handleFolderItem, and
     * any other item type is ignored.
     */
    override fun onItemClick(item: Any?) {
        if (item is SpecificFolder) {
            SpecificFolderHandler().handle(item)
        } else if (item is FolderModelUi) {
            handleFolderItem(item)
        }
    }

    /**
     * Tracks the change and sets the title. When a detail pane exists, it resets the detail pane
     * for the folder, and then shows the folder's list fragment. nameOrEmpty and functionalName
     * must be non-null.
     */
    private fun openFolder(folder: FolderModelUi) {
        MailUtils.trackFolder(folder, FolderAction.CHANGE)
        mainViewModel.setToolbarTitle(folder.nameOrEmpty!!)
        if (parentFragmentManager
                .findFragmentById(R.id.item_detail_container) != null
        ) {
            openMailDetail(folder.functionalName!!)
        }
        showFolderFragment(folder)
    }

    /**
     * Re-enables the drawer after the create-folder dialog, and reloads folder info only for
     * request code 0.
     */
    override fun onFolderCreationResult(requestCode: Int) {
        setDrawerEnabled(true)
        if (requestCode == 0) {
            mainViewModel.reloadFoldersInfo()
        }
    }

    /**
     * Matches when the chosen name is the selected folder, or when the selected folder's name
     * contains the chosen name followed by SharedTextHolder.sharedText. On a match, the default
     * folder is selected after the drawer closes.
     */
    override fun onFolderFuncNameSelected(folderFuncName: String) {
        var selected = false
        if (folderFuncName == mainViewModel.getSelectedFolder().value?.functionalName) {
            selected = true
        } else {
            mainViewModel.getSelectedFolder().value?.functionalName?.let { name ->
                if (name.contains(
                        "$folderFuncName${SharedTextHolder.sharedText}"
                    )
                ) {
                    selected = true
                }
            }
        }
        if (selected) {
            closeDrawerThen { reloadFolders(this) }
        }
    }

    /**
     * Any item that ActionFolder.where recognises disables the drawer first. The drawer is enabled
     * again by onResume, cancelAction or onFolderCreationResult. Unrecognised names fall through
     * to a normal folder selection.
     */
    private fun handleFolderItem(folder: FolderModelUi) {
        if (ActionFolder.where(folder.functionalName) != null) {
            setDrawerEnabled(false)
        }
        when {
            folder.functionalName == ActionFolder.ACTION_CREATE_FOLDER.funcName -> {
                handleCreateFolder(folder)
            }
            folder.functionalName == ActionFolder.ACTION_SETTINGS.funcName -> {
                openSettings()
            }
            folder.functionalName == ActionFolder.ACTION_ABOUT.funcName -> {
                openAboutScreen()
            }
            folder.functionalName == ActionFolder.ACTION_HELP.funcName -> {
                openHelpScreen()
            }
            folder.functionalName == ActionFolder.ACTION_DISCONNECTION.funcName -> {
                logout()
            }
            else -> {
                selectDrawerFolder(folder)
            }
        }
    }

    fun setDrawerEnabled(enabled: Boolean) {
        MailUtils.setViewEnabled(binding.navigationDrawer, enabled)
    }

    /**
     * On phones this only clears the ready flag. On tablets it drops the active mark from the
     * current header, clears it, and shows a detail fragment for the folder with the fixed message
     * id argument.
     */
    private fun openMailDetail(folder: String) {
        setOpenFromScratch(false)
        val mailDetailFragment = MailDetailFragment().apply {
            arguments = Bundle().apply {
                putString(
                    ArgumentKey.ARG_FOLDER_FUNC_NAME.key,
                    folder
                )
                putLong(
                    ArgumentKey.ARG_MESSAGE_ID.key,
                    -2L
                )
            }
        }
        val fm = parentFragmentManager
        if (MailUtils.isTablet(this)) {
            if (hasBackStackEntry(parentFragmentManager, "MailDetailFragment")) {
                fm.popBackStack("MailDetailFragment", 0)
            }

            if (mainViewModel.getMailHeader() != null) {
                mainViewModel.getMailHeader()?.active = false
            }
            mainViewModel.setMailHeader(null)
            showFragment(
                mailDetailFragment,
                "MailDetailFragment"
            )
        }
    }

    /**
     * Selection waits until the drawer has closed, so the list change does not run while the
     * drawer is still animating.
     */
    private fun selectDrawerFolder(folder: FolderModelUi) {
        MailUtils.trackFolder(folder, FolderAction.SELECT)
        closeDrawerThen {
            val specialFolders = listOf(
                SystemFolder.SF_INBOX.funcName,
                VirtualFolder.PERTINENTS.funcName
            )
            // Choosing the inbox or the pertinent folder while another folder is selected sets the
            // inbox reload flag before the selection changes.
            if (specialFolders.contains(folder.functionalName)) {
                val selectedFolder = mainViewModel.getSelectedFolder().value
                if (selectedFolder != null &&
                    selectedFolder.functionalName != SystemFolder.SF_INBOX.funcName
                ) {
                    mainViewModel.setInboxReload(true)
                }
            }
            mainViewModel.selectFolder(folder)
        }
    }

    /**
     * Rebuilds the content from fragments found under the fixed tags. A saved pager is turned back
     * into either a detail view or a pager, depending on isReady. On tablets, the saved list is
     * shown again.
     */
    private fun restoreMainContent() {
        val saveListInDetail =
            parentFragmentManager.findFragmentByTag("ListFragment")
        val savePagerInDetail =
            parentFragmentManager.findFragmentByTag("MailDetailPagerFragment")
        val saveDetailInDetail =
            parentFragmentManager.findFragmentByTag("MailDetailFragment")

        if (savePagerInDetail != null) {
            val pagerArguments = savePagerInDetail.arguments
            // A missing argument bundle falls back to position 0 and an empty ID list.
            val mailPosition = pagerArguments
                ?.getInt(
                    ArgumentKey.ARG_EMAIL_CLICKED_POSITION.key
                ) ?: 0

            val uniqueIdsList: ArrayList<String> = pagerArguments
                ?.let { arguments ->
                    val key = ArgumentKey.ARG_EMAIL_UNIQUE_ID_LIST.key
                    // From API 33 the typed getSerializable overload is used; older versions cast
                    // the untyped result.
                    if (Build.VERSION.SDK_INT >=
                        Build.VERSION_CODES.TIRAMISU
                    ) {
                        arguments.getSerializable(
                            key,
                            ArrayList::class.java
                        )
                    } else {
                        arguments.getSerializable(key) as? ArrayList<*>
                    } as ArrayList<String>?
                } ?: arrayListOf()

            if (mainViewModel.isReady()) {
                val folder = if (saveDetailInDetail == null) {
                    ""
                } else {
                    saveDetailInDetail.arguments?.getString(
                        ArgumentKey.ARG_FOLDER_FUNC_NAME.key
                    )
                }
                // Without a saved detail fragment, the folder name is the empty string.
                openMailDetail(folder ?: "")
            } else {
                openMailDetailPager(
                    mailHeader = null,
                    mailPosition = mailPosition,
                    uniqueIdList = uniqueIdsList
                )
            }
        }

        if (MailUtils.isTablet(this) &&
            saveListInDetail != null
        ) {
            showFragment(saveListInDetail, "ListFragment")
        }
    }

    /**
     * Attachment folders get an AttachmentListFragment and all other folders a MailListFragment.
     * Both use the "ListFragment" tag, so showFragment replaces whichever list was shown before.
     */
    private fun showFolderFragment(folder: FolderModelUi) {
        lateinit var fragment: BaseNavFragment
        if (folder.functionalName.isAttachmentFolder) {
            fragment = AttachmentListFragment()
            fragment.arguments =
                Bundle().apply {
                    putString(
                        ArgumentKey.ARG_FOLDER_FUNC_NAME.key,
                        folder.functionalName
                    )
                }
            currentListFragment = fragment
            showFragment(fragment, "ListFragment")
        } else {
            fragment = MailListFragment()
            fragment.arguments =
                Bundle().apply {
                    putString(
                        ArgumentKey.ARG_FOLDER_FUNC_NAME.key,
                        folder.functionalName
                    )
                }
            currentListFragment = fragment
            showFragment(fragment, "ListFragment")
        }
    }

    /**
     * Sets the toolbar title from the folder, then shows the given list fragment under the
     * "ListFragment" tag.
     */
    private fun showFolderInList(
        folder: FolderModelUi,
        fragment: Fragment
    ) {
        mainViewModel.setToolbarTitle(folder.nameOrEmpty!!)
        showFragment(fragment, "ListFragment")
    }

    /**
     * If the app is listening for connections, the flag is replaced with a false one and listening
     * is restarted with false before the view model logs out.
     */
    private fun resetAppState() {
        val app = requireActivity().application as MailApp
        if (app.listeningFlag.get()) {
            app.listeningFlag = AtomicBoolean(false)
            app.restartConnectionListening(false)
        }
        mainViewModel.logout()
    }

    /**
     * Hides the empty-detail banner only on tablets, once a detail is shown.
     */
    fun hideBanner() {
        binding.includeListBinding?.noEmailDetail?.apply {
            if (MailUtils.isTablet(this@HomeFragment)) {
                root.visibility = View.GONE
            }
        }
    }

    /**
     * On tablets the pager goes into the detail pane, after popping back to an existing pager
     * entry and keeping it. On phones any old pager entry is removed, and the new pager replaces
     * the main container with its own back-stack entry.
     */
    fun openMailDetailPager(
        mailHeader: MailHeaderModelUi?,
        mailPosition: Int,
        uniqueIdList: ArrayList<String>,
        targetFragment: Fragment? = null,
        fromNotification: Boolean = false
    ) {
        val mailDetailPagerFragment = EmailPagerFragment()
        mailDetailPagerFragment.arguments = Bundle().apply {
            putInt(
                ArgumentKey.ARG_EMAIL_CLICKED_POSITION.key,
                mailPosition
            )
            putSerializable(
                ArgumentKey.ARG_EMAIL_UNIQUE_ID_LIST.key,
                uniqueIdList
            )
        }

        if (MailUtils.isTablet(this)) {
            val fm = parentFragmentManager
            if (hasBackStackEntry(
                    fm,
                    "MailDetailPagerFragment"
                )
            ) {
                fm.popBackStack(
                    "MailDetailPagerFragment",
                    0
                )
            }
            openMailDetailInTablet(mailHeader, mailDetailPagerFragment)
        } else {
            val fm = parentFragmentManager
            if (hasBackStackEntry(
                    fm,
                    "MailDetailPagerFragment"
                )
            ) {
                fm.popBackStack(
                    "MailDetailPagerFragment",
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
            }

            mailDetailPagerFragment.setTargetFragment(
                targetFragment,
                19
            )
            val transaction = fm.beginTransaction()
                .replace(
                    R.id.main_container,
                    mailDetailPagerFragment,
                    "MailDetailPagerFragment"
                )
                .addToBackStack("MailDetailPagerFragment")

            // Opening from a notification can happen after the state is saved, where commit would
            // throw, so state loss is accepted there.
            if (fromNotification) {
                transaction.commitAllowingStateLoss()
            } else {
                transaction.commit()
            }
        }
    }

    /**
     * Marks the new header active and clears the active mark from the previous header when its
     * unique ID differs. It stores the new header before showing the pager.
     */
    private fun openMailDetailInTablet(
        mailHeader: MailHeaderModelUi?,
        fragmentToShow: EmailPagerFragment
    ) {
        if (mailHeader != null && !mailHeader.active) {
            mailHeader.active = true
        }
        Logger.tree.log(
            "openMailDetailPagerInTabletMode" +
                " => detail old ID = ${mainViewModel.getMailHeader()?.id
                    ?.uniqueId} || new ID = ${mailHeader?.id?.uniqueId}"
        )
        if (mainViewModel.getMailHeader() != null &&
            mainViewModel.getMailHeader()?.id
                ?.uniqueId != mailHeader?.id?.uniqueId
        ) {
            mainViewModel.getMailHeader()?.active = false
        }

        mainViewModel.setMailHeader(mailHeader)
        showFragment(
            fragmentToShow,
            "MailDetailPagerFragment"
        )
    }

    /**
     * Stores the attachment and mode for openDownloadedFile. Below API 33 it returns without
     * downloading when checkPermissions reports the write permission missing.
     */
    fun startAttachmentDownload(attachment: AddAttachmentInfoModelUi?, downloadOnly: Boolean = false) {
        attachmentInfo = attachment
        this.downloadOnly = downloadOnly
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (!PermissionUtils.checkPermissions(
                    requireActivity(),
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    RequestCode.DOWNLOAD_ATTACHMENT_REQUEST_CODE.id
                )
            ) {
                return
            }
        }
        mainViewModel.openAttachment(attachment, downloadOnly)
    }

    /**
     * Creates the dialog only on the first show request, so a later show while it is open keeps
     * the first file name. For example, show "a.pdf" and then show "b.pdf": the dialog still reads
     * "a.pdf" until a hide request clears it.
     */
    private fun showDownloadDialog(
        toShow: Boolean,
        fileName: String?,
        context: Context
    ) {
        if (progressDialog == null && toShow) {
            val builder = AttachmentLoadingDialog(context)
            builder.isCancelable = false
            builder.nameText.text = fileName
            progressDialog = builder.createDialog()
        }

        if (toShow) {
            progressDialog?.show()
        } else {
            progressDialog?.dismiss()
            progressDialog = null
        }
    }

    /**
     * With mails still pending, the user chooses between stopping them and exiting, or cancelling;
     * with none, the app resets at once.
     */
    private fun handlePendingMails(
        fragment: HomeFragment,
        pendingMails: List<PendingEmailEntity>,
        count: Int
    ) {
        if (pendingMails.isNotEmpty()) {
            Dialogs.showPendingActionsDialog(
                fragment.requireActivity(),
                pendingMails,
                fragment::stopPendingAndExitSelected,
                fragment::cancelAction
            )
        } else {
            fragment.resetAppState()
        }
    }

    /**
     * Shows the create-folder dialog only when the item is the create-folder action.
     */
    private fun handleCreateFolder(folder: FolderModelUi) {
        if (folder.functionalName ==
            ActionFolder.ACTION_CREATE_FOLDER.funcName
        ) {
            CreateFolderDialogFragment.newInstance().show(
                parentFragmentManager,
                null
            )
        }
    }

    /**
     * Runs the search again with the stored current email, but only when the "ListFragment" entry
     * is a MailListFragment.
     */
    private fun refreshListFragment(fragment: HomeFragment) {
        fragment.parentFragmentManager
            .findFragmentByTag("ListFragment")?.let {
                if (it is MailListFragment) {
                    it.performSearch(
                        fragment.mainViewModel.getCurrentEmail(),
                        fragment
                    )
                }
            }
    }

    /**
     * Called after a drawer close when the folder being acted on is the selected one or its
     * parent, so the default folder is selected in its place.
     */
    private fun reloadFolders(fragment: HomeFragment) {
        fragment.mainViewModel.selectDefaultFolder()
    }

    private fun restoreMainContentLater(fragment: HomeFragment) {
        fragment.restoreMainContent()
    }

    /**
     * Shows a message only when the permission was denied while notifications are enabled in the
     * app's preferences.
     */
    private fun showNotificationDeniedToast(
        fragment: HomeFragment,
        granted: Boolean
    ) {
        if (!granted && fragment.mainViewModel.getPreferences().isNotificationEnabled()) {
            Toast.makeText(
                fragment.requireActivity(),
                R.string.notification_permission_denied,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun requestNotificationPermission(
        fragment: HomeFragment
    ) {
        fragment.permissionLauncher.launch(
            Manifest.permission.POST_NOTIFICATIONS
        )
    }

    /**
     * Passing the toolbar lets the toggle handle the toolbar's navigation clicks, which
     * setDrawerLock replaces while the drawer is locked.
     */
    class ToolbarDrawerToggle(
        toolbar: Toolbar,
        context: FragmentActivity,
        drawerLayout: CustomDrawerLayout,
        openDrawerContentDescRes: Int,
        closeDrawerContentDescRes: Int
    ) : ActionBarDrawerToggle(
            context,
            drawerLayout,
            toolbar,
            openDrawerContentDescRes,
            closeDrawerContentDescRes
        ) {

        // Keeps the drawer indicator from animating while the drawer slides
        override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            super.onDrawerSlide(drawerView, 0f)
        }
    }
}
