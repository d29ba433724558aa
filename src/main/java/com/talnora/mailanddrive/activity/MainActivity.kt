/*
 * Runs the app's main screen: a navigation drawer of folders beside a container that shows either
 * a mail list or a mail detail, with separate paths for tablets and phones. MainViewModel holds
 * the shared state. LiveData observers rebuild the drawer list through FolderAdapter whenever
 * folders change, and swap in a new MailListFragment when the selected folder changes. Drawer
 * clicks pass through onFolderClick to an action screen (settings, help, about, logout, create
 * folder) or to a folder request sent once the drawer has closed. onCreate must create the binding
 * and view model before initMainContent builds the adapter, and the preference listener is
 * registered only between onResume and onPause.
 */
package com.talnora.mailanddrive.activity

import adapter.FolderAdapter
import adapter.FolderListener
import ads.AdvertisementService
import android.Manifest
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableBoolean
import androidx.databinding.ViewDataBinding
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import category.CategoryFolderProvider
import com.laposte.lapostenet.R
import com.talnora.mailanddrive.MailApp
import com.talnora.mailanddrive.fragment.BaseFragment
import com.talnora.mailanddrive.fragment.CreateFolderDialogFragment
import com.talnora.mailanddrive.fragment.DetailPagerFragment
import com.talnora.mailanddrive.fragment.MailDetailFragment
import com.talnora.mailanddrive.fragment.MailListFragment
import com.talnora.mailanddrive.fragment.OptionsBottomDialogFragment
import com.talnora.mailanddrive.model.FolderHeader
import com.talnora.mailanddrive.model.mapper.MailHeaderMapper
import com.talnora.mailanddrive.model.mapper.Mapper
import com.talnora.mailanddrive.model.modelUi.ExpandableMenu
import com.talnora.mailanddrive.model.modelUi.FolderModelUi
import com.talnora.mailanddrive.model.modelUi.MailHeaderModelUi
import com.talnora.mailanddrive.model.modelUi.MenuType
import com.talnora.mailanddrive.model.response.SpecificFolder
import com.talnora.mailanddrive.model.response.SystemFolder
import com.talnora.mailanddrive.model.response.VirtualFolder
import com.talnora.mailanddrive.model.ui.ActionFolder
import databinding.ActivityMainBinding
import detail.MailDetailPagerFragment
import detail.MainNavigationListener
import extension.TrackingAction
import extension.hasPermission
import extension.isTablet
import extension.runDelayed
import extension.setActiveState
import extension.track
import extension.trackScreen
import iar.IarBottomSheetDialogFragment
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import logging.Logger
import navigation.BackPressHandler
import specificfolder.SpecificFolderDialog
import util.ActivityResumeHandler
import util.ArgKey
import util.DialogUtils
import util.FolderPath
import util.LogoutListener
import util.NetworkUtils
import util.nonNull
import util.observeNonNull
import viewmodel.MainViewModel

/**
 * Serves as the callback target for drawer clicks, logout dialogs, detail navigation and
 * shared-preference changes through the interfaces it implements.
 */
class MainActivity : BaseActivity(), FolderListener, LogoutListener,
    MainNavigationListener,
    SharedPreferences.OnSharedPreferenceChangeListener {

    private lateinit var binding: ActivityMainBinding
    private lateinit var mainViewModel: MainViewModel
    private var actionBarDrawerToggle: ActionBarDrawerToggle? = null
    /**
     * Holds the last MailListFragment shown or found in main_container; onDestroy clears it so the
     * activity stops holding the fragment past its own lifetime.
     */
    private var mailListFragment : BaseFragment? = null
    private var folderAdapter: FolderAdapter? = null
    /**
     * Holds the listener created by closeDrawerThen; each call to closeDrawerThen overwrites it
     * with a new one.
     */
    private var drawerListener: DrawerLayout.DrawerListener? = null
    /**
     * Guards the one-time observers in initObservers so that a second call does not attach
     * duplicates; the drive-connection observer below the guard is attached again on every call.
     */
    private var observersInitialized = false
    /**
     * True when onCreate received a saved state bundle. It decides whether initMainContent
     * attaches observers or only restores the title, and isRestored exposes it.
     */
    private var restoredFromState = false

    /**
     * Registered as a property initializer, so registration happens while the activity is
     * constructed, before it is started, as the Activity Result API requires.
     */
    private val permissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
        onNotificationPermissionResult(isGranted)
    }

    /**
     * Rebuilt on every folders emission in observeFolders. The expand-state observers check
     * isInitialized because they can fire before the first folder list arrives, and userFolders
     * stays unset while the wrapper has no user folders.
     */
    lateinit var categories: ExpandableMenu
    lateinit var userFolders: ExpandableMenu

    @Inject
    lateinit var advertisementService: AdvertisementService

    var pendingIntent: Intent? = null

    /**
     * Attaches the view model observers and can be called more than once. The folder, count,
     * removal and IAR observers are added only on the first call, while the drive-connection
     * observer is added on each call.
     */
    fun initObservers() {
        if (!observersInitialized) {
            observersInitialized = true

            observeFolderSelection()
            observeFolders()

            // Feeds each non-null unread count straight back into the view model.
            mainViewModel.unreadMailCount.nonNull().observeNonNull(this) { count: Int ->
                mainViewModel.setUnreadMailCount(count)
            }

            // Applies each folder removal directly to the drawer adapter.
            mainViewModel.removedFolder.nonNull().observeNonNull(this) { folderRemoved: FolderModelUi ->
                folderAdapter?.removeFolder(folderRemoved)
            }

            observeIarDialog()
        }

        // The block runs only when getContentIfNotHandled returns false; a null or true result
        // skips the ad initialization and the markDriveAsConnected call.
        mainViewModel.isDriveConnected.nonNull().observeNonNull(this) { resource ->
            resource.getContentIfNotHandled()?.takeIf { !it }?.run {
                advertisementService.initialize(this@MainActivity)
                mainViewModel.markDriveAsConnected()
            }
        }
    }

    /**
     * Opens HelpAboutActivity with the about value under the shared key; openHelpScreen differs
     * only in that value. The slide animation is set right after startActivity so that it applies
     * to this transition.
     */
    override fun openAboutScreen() {
        val intent = Intent(this@MainActivity, HelpAboutActivity::class.java).apply {
            putExtra(HelpAboutActivity.HelpAboutArg.ARG_HELPABOUT_KEY.value, HelpAboutActivity.HelpAboutArg.ARG_HELPABOUT_VALUE_ABOUT.value)
        }
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation)

    }

    override fun openHelpScreen() {
        val intent = Intent(this@MainActivity, HelpAboutActivity::class.java).apply {
            putExtra(HelpAboutActivity.HelpAboutArg.ARG_HELPABOUT_KEY.value, HelpAboutActivity.HelpAboutArg.ARG_HELPABOUT_VALUE_HELP.value)
        }
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation)
    }

    /**
     * Only shows the confirmation dialog; app data is cleared later, in onLogoutConfirmed or
     * onForceLogout.
     */
    override fun logout() {
        DialogUtils.showLogoutDialog(this@MainActivity)
    }

    /**
     * Uses request code 15, which onActivityResult matches to refresh the smart messaging folder.
     */
    override fun openSettings() {
        val intent = Intent(this@MainActivity, SettingsActivity::class.java).apply {
        }
        startActivityForResult(intent, 15)  // Chiedi un risultato
        overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation)
    }

    override fun getBaseBinding(): ViewDataBinding {
        return binding
    }

    override fun canOpenSettings(): Boolean {
        return true
    }

    /**
     * Re-shows the list only when main_container currently holds a MailListFragment, and leaves
     * any other fragment there alone. With no argument it reuses the selected folder, and it does
     * nothing if no folder is selected.
     */
    fun refreshDetailFolder(ui: FolderModelUi? = null) {
        val fragment = supportFragmentManager.findFragmentById(R.id.main_container)
        if (fragment == null) return

        if (fragment is MailListFragment) {
            mailListFragment = fragment

            if (ui == null) {
                mainViewModel.selectedFolder.value?.let {
                    setTitleAndOpenList(it, mailListFragment as MailListFragment)
                }
            } else {
                setTitleAndOpenList(ui, fragment)
            }
        }
    }

    fun getSelectedMail(): MailHeaderModelUi? = mainViewModel.getSelectedMail()

    /**
     * Handles the activity's own request codes first, then forwards every result to all attached
     * fragments, so fragments get results even for requests started through the activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        // For request code 13 with RESULT_OK, tablets re-show the list, and phones run a
        // transaction on the MailDetailFragment found by tag, if there is one. In both cases
        // loading is switched on and the sent message notice is shown.
        if (requestCode == 13 && resultCode == RESULT_OK) {
            if (isTablet()) {
                refreshDetailFolder()
            } else {
                val  transaction = supportFragmentManager.beginTransaction()
                val  fragment = supportFragmentManager.findFragmentByTag("MailDetailFragment")
                if (fragment != null) {
                    transaction.r(fragment);
                    transaction.m()
                    supportFragmentManager.g1()
                }
            }
            setLoading(true)
            showMessage(R.string.message_sent)
        }
        // An OK result for request code 15, the code openSettings uses, refreshes the smart
        // messaging folder; onSharedPreferenceChanged does the same while the activity is resumed.
        if (requestCode == 15 && resultCode == RESULT_OK) {
            mainViewModel.updateSmartMessagingFolder(this)
        }
        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            fragment.onActivityResult( requestCode, resultCode, data)
        }
    }

    /**
     * Offers the back press to the detail container's handler first, then to main_container's. If
     * main_container holds a BackPressHandler other than MailDetailPagerFragment, the method
     * returns there and never reaches updateNavigationState. For the pager it also closes the
     * detail in the view model and then falls through.
     */
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.item_detail_container)
        (fragment as? BackPressHandler)?.handleBackPress()

        val fragment2 = supportFragmentManager.findFragmentById(R.id.main_container)
        (fragment2 as? BackPressHandler)?.let {
            it.handleBackPress()
            if (fragment2 !is MailDetailPagerFragment) return
            mainViewModel.closeDetail()
        }

        // Reached when main_container has no BackPressHandler or holds the pager. Passing false
        // for both flags makes handleBack move the task back on a tablet, unless the drawer check
        // in handleBack matches first.
        updateNavigationState(false, false)
    }


    /**
     * Order matters: the binding and view model must exist before initMainContent builds the
     * drawer adapter and observers, and restoreDetailState runs after both so that restored
     * fragments can be re-shown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        trackScreen("Activity : Main")
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        binding.setLifecycleOwner(this)

        mainViewModel = (ViewModelProvider(this, getViewModelFactory())).get(MainViewModel::class.java)
        binding.setMainVm(mainViewModel)
        binding.setNavimplus(this)
        binding.listener = this
        binding.setIsLoading(mainViewModel.loadingState)
        binding.z()
        // The right container frame is nullable in the binding, so the smart messaging panel is
        // made visible only in layouts that inflate that frame.
        if (binding.contentCard.rightContainerFrame != null) {
            binding.contentCard.smartMessagingRightContainer?.root?.visibility = View.VISIBLE
        }

        restoredFromState = savedInstanceState != null

        initMainContent(restoredFromState)

        // After recreation with a saved search text, the search is replayed 500 ms later through
        // refreshMailList, which does nothing if no MailListFragment is tagged by then.
        if (restoredFromState) {
            val email = mainViewModel.getEmailTextSaved()
            if (email.isNotEmpty()) {
                Handler().postDelayed({refreshMailList()},500)
             }
        }

        restoreDetailState()

        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU), so older
        // versions request nothing; the request is delayed one second after onCreate.
        val manageNotificationPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        if (manageNotificationPermission && !hasPermission(Manifest.permission.POST_NOTIFICATIONS)) {
            runDelayed(1000L) {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    /**
     * Re-runs the saved search on the tagged MailListFragment; if that fragment is missing or of
     * another type, nothing happens.
     */
    private fun refreshMailList() {
        val mailListFragment = supportFragmentManager.findFragmentByTag("MailListFragment")
        (mailListFragment as? MailListFragment)?.let { fragment ->
            val query = mainViewModel.getEmailTextSaved()
            fragment.searchMails(query, this)
        }
    }

    /**
     * Ad resources are released under this class's simple name before the base class tears down.
     */
    override fun onDestroy() {
        advertisementService.destroy(MainActivity::class.java.simpleName)
        mailListFragment = null
        super.onDestroy()
    }

    /**
     * Counterpart of the registerListener call in onResume; without it the preference helper would
     * keep calling this activity after it leaves the screen.
     */
    override fun onPause() {
        super.onPause()
        mainViewModel.appPreferenceHelper.unregisterListener(this)
    }

    /**
     * Forwards permission results only to a visible MailDetailFragment tagged MailDetailFragment;
     * no other fragment gets them from here.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        supportFragmentManager.findFragmentByTag("MailDetailFragment")?.let { fragment ->
            if (fragment.isVisible && fragment is MailDetailFragment) {
                fragment.onRequestPermissionsResult(
                    requestCode,
                    permissions,
                    grantResults
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        setNavigationDrawerVisible(true)

        // listen for preference changes while the activity is in the foreground
        mainViewModel.appPreferenceHelper.registerListener(this)

        // Runs on every resume, but the notification extras are removed once used, so the same
        // notification opens its mail only once.
        handleNotificationIntent()

        ActivityResumeHandler.handle(this)
    }

    /**
     * Matches on the key suffix, so both the bare key and any prefixed variant of it trigger the
     * refresh.
     */
    override fun onSharedPreferenceChanged(prefs: SharedPreferences, key: String) {
        if (key.endsWith("pref.key.smartmessaging.enabled")) {
            mainViewModel.updateSmartMessagingFolder(this)
        }
    }

    /**
     * SpecificFolder items open their own dialog, FolderModelUi items go through
     * handleFolderSelection, and any other object is ignored.
     */
    override fun onFolderClick(obj: Any?) {
        when(obj) {
            is SpecificFolder -> SpecificFolderDialog().show(obj)
            is FolderModelUi -> handleFolderSelection(obj)
        }
    }

    override fun onFolderLongClick(view: View, folder: FolderModelUi): Boolean {
        if (folder.functionalName == ActionFolder.ACTION_SETTINGS.funcName) {
            canOpenSettings()
            return true
        }

        // A long press on a folder whose functional name starts with UF_ opens the options sheet
        // when the network is available, and otherwise shows a no-network message. Every path
        // returns true, so the long press is always consumed.
        val functionalName = folder.functionalName
        if (functionalName.startsWith("UF_")) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                OptionsBottomDialogFragment
                    .newInstance(folder.functionalName, folder.name, mainViewModel.canOpenSettingsFolder(folder.functionalName))
                    .show(supportFragmentManager, "optionsBottomDialogFragment")
            } else {
                showMessage(R.string.action_unavailable_no_network)
            }
        }
        return true
    }

    fun isRestored(): Boolean = restoredFromState

    override fun shouldShowRequestPermissionRationale(permission: String): Boolean = true

    /**
     * Does nothing on phones; on tablets it hands the intent to the tagged MailListFragment if one
     * exists.
     */
    fun forwardIntentToList(data: Intent) {
        if (!isTablet()) return
        val fragment = supportFragmentManager.findFragmentByTag("MailListFragment") as? MailListFragment
        fragment?.handleIntentResult(data)
    }

    /**
     * Hides the right-hand panel only on tablets whose layout includes it.
     */
    fun hideAdContainer() {
        val rightContainer = binding.contentCard.smartMessagingRightContainer
        if (isTablet() && rightContainer != null) {
            rightContainer.root.visibility = View.GONE
        }
    }

    /**
     * Can be called again with a new toolbar: any previous toggle is handed to the drawer layout
     * before a new toggle is built for this toolbar and synced.
     */
    fun setupToolbar(toolbarOfMain: Toolbar) {
        actionBarDrawerToggle?.let {
            binding.drawerLayout.O(it)
        }

        actionBarDrawerToggle = object : ActionBarDrawerToggle(
            this, binding.drawerLayout, toolbarOfMain, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            // keeps the hamburger icon from animating while the drawer slides
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                super.onDrawerSlide(drawerView, 0f)
            }
        }.also {
            binding.drawerLayout.a(it)
            it.syncState()
        }
    }

    /**
     * Restores the drawer that handleFolderSelection hid when an action entry was chosen.
     */
    override fun onDialogDismissed() {
        setNavigationDrawerVisible(true)
    }

    /**
     * Only toggles the stored state; the observers in observeFolders apply it to the menu's
     * visible flag.
     */
    override fun onExpandableMenuClick(type: MenuType) {
        when (type) {
            MenuType.CATEGORIES -> mainViewModel.toggleCategoriesExpanded()
            MenuType.USER_FOLDERS -> mainViewModel.toggleUserFoldersExpanded()
            else -> Unit
        }
    }

    /**
     * The contains check also matches subfolders. For example, with selected folder "UF_a" +
     * separator + "b", an update for "UF_a" closes the drawer and selects the default folder,
     * while an update for "UF_c" returns early.
     */
    override fun onFolderUpdated(folderFuncName: String) {
        // only react when the selected folder or one of its subfolders is affected
        if (folderFuncName != mainViewModel.selectedFolder.value?.functionalName) {
            val functionalName = mainViewModel.selectedFolder.value?.functionalName
            if (functionalName == null || !functionalName.contains(folderFuncName + FolderPath.separator())) {
                return
            }
        }

        closeDrawerThen {
            mainViewModel.selectDefaultFolder()
        }
    }

    /**
     * Page 0 is treated as the home page and reported to the view model.
     */
    override fun onPageSelected(position: Int) {
        setNavigationDrawerVisible(true)
        if (position == 0) mainViewModel.setHomePage()
    }

    override fun onLogoutConfirmed() {
        Logger.log("Pending -> checking pending action in Main Page before logout")

        // Pending mails block the logout and show a dialog instead. No pending mails, or the
        // second callback, both clear app data.
        mainViewModel.checkPendingsBeforeLogout(
            { mails, _ ->
                if (mails.isNotEmpty()) {
                    DialogUtils.showPendingMailsDialog(this, mails)
                } else {
                    clearAppData()
                }
            },
            {
                clearAppData()
            }
        )
    }

    override fun onForceLogout() {
        clearAppData()
    }


    private fun setNavigationDrawerVisible(isVisible: Boolean) {
        val view: NestedScrollView = binding.navigationDrawer

        view.setActiveState(isVisible)
    }

    /**
     * The adapter is built in both cases. On a fresh start observers are attached; after
     * recreation only the title is restored from the selected folder, and initObservers is not
     * called here.
     */
    private fun initMainContent(restored: Boolean) {
        setupDrawerAdapter()
        if (!restored) {
            initObservers()
        } else {
            mainViewModel.selectedFolder.value?.nameOrEmpty?.let {
                mainViewModel.setTitle(it)
            }
        }
    }

    /**
     * Rebuilds the whole drawer list on each folder emission and tracks whether the current
     * selection exists in any group shown. If no folder is selected, or the selection is found
     * nowhere, the default folder is selected.
     */
    private fun observeFolders() {
        mainViewModel.folders.nonNull().observeNonNull(this) { folders: List<FolderModelUi> ->
            var checkSelected = Mapper.checkSelected(mainViewModel.selectedFolder.value?.functionalName, folders)
            Logger.log("New Folder list, with size of ${folders.size}")
            val wrapper = mainViewModel.buildFoldersWrapper(this, folders, mainViewModel.userInfo.email)

            // drawer content: account, system folders, categories, user folders, then other actions
            val list = ArrayList<Any>()
            list.add(mainViewModel.userInfo)
            list.add(FolderHeader(getString(R.string.my_emails)))
            list.addAll(mainViewModel.systemFolders)
            if (Mapper.checkSelected(mainViewModel.selectedFolder.value?.functionalName, mainViewModel.systemFolders)) {
                checkSelected = true
            }

            val folderVirtual = wrapper.folderVirtual
            // Virtual folders are inserted at index 3, after the first system folder, because
            // index 0 holds the user info, 1 the header and 2 the first system folder. With four
            // system folders the list has six items, and the virtual folders land between the
            // first and second system folder. The size check keeps index 3 within range for
            // addAll.
            if (folderVirtual != null && list.size > 2) {
                list.addAll(3, folderVirtual)
            }

            val categoryFolders = CategoryFolderProvider.getCategoryFolders(this)
            if (Mapper.checkSelected(mainViewModel.selectedFolder.value?.functionalName, categoryFolders)) {
                checkSelected = true
            }
            // The ObservableBoolean is seeded from the current expand state, so a rebuilt menu
            // keeps its open or closed look.
            categories = ExpandableMenu(MenuType.CATEGORIES,
                categoryFolders,
                ObservableBoolean(mainViewModel.categoryFoldersExpanded.value == true))
            list.add(categories)

            wrapper.folderUser?.let { folderUser ->
                val userFolderList = ArrayList<FolderModelUi>()
                userFolderList.addAll(folderUser)
                // Action folders are appended to the user folder group, so they appear only when
                // the wrapper has user folders.
                userFolderList.addAll(Mapper.createActionFoldersForMenu(this))
                if (Mapper.checkSelected(mainViewModel.selectedFolder.value?.functionalName, userFolderList)) {
                    checkSelected = true
                }
                userFolders = ExpandableMenu(MenuType.USER_FOLDERS,
                    userFolderList,
                    ObservableBoolean(mainViewModel.userFoldersExpanded.value == true))
                list.add(userFolders)
            }

            list.add(FolderHeader(getString(R.string.other_items)))
            val specificActions = Mapper.createSpecificActionsForMenu(this)
            if (specificActions.isNotEmpty()) {
                list.addAll(specificActions)
            }
            list.addAll(Mapper.createBaseActionsForMenu(this))
            folderAdapter?.setItems(list)

            if (mainViewModel.selectedFolder.value == null || !checkSelected) {
                mainViewModel.selectDefaultFolder()
            }
        }

        // Expand-state changes are applied to the existing menu objects without rebuilding the
        // list.
        mainViewModel.categoryFoldersExpanded.nonNull().observeNonNull(this) { expanded: Boolean ->
            if (::categories.isInitialized) {
                categories.visible.set(expanded)
            }
        }

        mainViewModel.userFoldersExpanded.nonNull().observeNonNull(this) { expanded: Boolean ->
            if (::userFolders.isInitialized) {
                userFolders.visible.set(expanded)
            }
        }
    }

    private fun observeFolderSelection() {
        // Skips a re-emission of the folder already displayed (compared by functional name), so
        // the same folder does not replace the list fragment. setDisplayedFolder runs only after
        // changeFolder.
        mainViewModel.selectedFolder.nonNull().observeNonNull(this) { ui: FolderModelUi ->
            val displayedFolder = mainViewModel.getDisplayedFolder()
            if (displayedFolder != null && displayedFolder.functionalName == ui.functionalName) return@observeNonNull
            changeFolder(ui)
            mainViewModel.setDisplayedFolder(ui)
        }
    }

    private fun observeIarDialog() {
        // Shows a new bottom sheet each time the LiveData emits true; false is ignored.
        mainViewModel.showIarDialog().observe(this) { show ->
            if (show) {
                IarBottomSheetDialogFragment().show(supportFragmentManager, "iarBottomSheetDialogFragment")
            }
        }
    }

    /**
     * Seeds the drawer with user info at 0, the header at 1 and the system folders with the
     * current counters, so it has content before the first folder list arrives; observeFolders
     * later replaces everything through setItems.
     */
    private fun setupDrawerAdapter() {
        val list = Mapper.createSystemFolders(this, mainViewModel.getFolderCounters())
        mainViewModel.setSystemFolders(list)

        folderAdapter = FolderAdapter(this, mainViewModel.systemFolders).apply {
            addItem(0, mainViewModel.userInfo)
            addItem(1, FolderHeader(getString(R.string.my_emails)))
        }

        binding.folderList.run {
            adapter = folderAdapter
            layoutManager?.A1(false)
            h(DividerItemDecoration(this@MainActivity, DividerItemDecoration.VERTICAL))
        }
    }


    private fun handleNotificationIntent() {
                // Bundle.getLong returns 0 for a missing key, so idMessage is non-null whenever
                // extras exist; in practice the folder name is what gates the branch.
                val idMessage: Long? = intent?.extras?.getLong(ArgKey.ARG_MESSAGE_ID_FROM_NOTIF.key)
                val folderNotif: String? = intent?.extras?.getString(ArgKey.ARG_FOLDER_FUNC_NAME_FROM_NOTIF.key)
                val isNewMail: Boolean = intent?.extras?.getBoolean(ArgKey.ARG_MESSAGE_IS_NEWSLETTER.key) ?: false
                if (idMessage != null && folderNotif != null) {
                    // Extras are removed before the request, so a later onResume cannot open the
                    // same mail again.
                    intent.removeExtra(ArgKey.ARG_MESSAGE_ID_FROM_NOTIF.key)
                    intent.removeExtra(ArgKey.ARG_FOLDER_FUNC_NAME_FROM_NOTIF.key)
                    intent.removeExtra(ArgKey.ARG_MESSAGE_IS_NEWSLETTER.key)
                    // When the view model's callback runs, the pager opens 500 ms later on the
                    // main thread. It receives a one-item list built by MailHeaderMapper.uniqueId,
                    // with addToBackStack set to true.
                    mainViewModel.sendMsgIdOpenRequest(folderNotif, isNewMail) {
                        Handler(Looper.getMainLooper()).postDelayed({
                            openMailDetailPagerInFrame(null, 0, arrayListOf(MailHeaderMapper.uniqueId(idMessage,folderNotif)), null, true)
                        }, 500)
                    }
                }
    }

    private fun handleFolderSelection(ui: FolderModelUi) {
        // Hides the drawer for any ActionFolder entry before dispatching; onDialogDismissed shows
        // it again. Anything that is not an action goes to selectFolderFromDrawer.
        if (ActionFolder.where(ui.functionalName) != null) setNavigationDrawerVisible(false)

        when (ui.functionalName) {
            ActionFolder.ACTION_CREATE_FOLDER.funcName -> showCreateFolderDialog(ui)
            ActionFolder.ACTION_SETTINGS.funcName -> openSettings()
            ActionFolder.ACTION_ABOUT.funcName -> openAboutScreen()
            ActionFolder.ACTION_HELP.funcName -> openHelpScreen()
            ActionFolder.ACTION_DISCONNECTION.funcName -> logout()
            else -> selectFolderFromDrawer(ui)
        }
    }

    /**
     * The first branch depends on the drawer layout's START-gravity check. The second groups as
     * (!detailFullscreen && isTablet()) || count <= 1. For example, a tablet with the detail not
     * fullscreen, or any device with a single back stack entry, moves the task back; a phone with
     * two entries reaches super.onBackPressed.
     */
    private fun handleBack(detailFullscreen: Boolean) {
        if (binding.drawerLayout.C(GravityCompat.START)) {
            binding.drawerLayout.d(GravityCompat.START)
        }
        else if (!detailFullscreen && isTablet()
            || supportFragmentManager.backStackEntryCount <= 1) {
            moveTaskToBack(true)
        }
        else {
            super.onBackPressed()
        }
    }

    private fun showCreateFolderDialog(ui: FolderModelUi) {
        if (ui.functionalName == ActionFolder.ACTION_CREATE_FOLDER.funcName) {
            // Shown without a tag, so the dialog cannot be found later by tag.
            CreateFolderDialogFragment().apply {
                setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CreateFolderDialogTheme)
            }.show(supportFragmentManager, null)
        }
    }

    private fun clearAppData() {
        val app = application as MailApp
        // When a logout was requested, the flag is replaced with a fresh false AtomicBoolean and
        // auto logout is reset before the view model clears data.
        if(app.logoutRequested.get()) {
            app.logoutRequested = AtomicBoolean(false)
            app.autoLogout = false
        }
        mainViewModel.clearAppData()
    }

    private fun selectFolderFromDrawer(ui: FolderModelUi) {
        // The selection is tracked immediately, but the request is deferred until the drawer
        // callback runs.
        ui.track(TrackingAction.SELECT)
        closeDrawerThen {

            // Only the inbox and the pertinents virtual folder can switch folder loading on below.
            val isSystemFolder = listOf(
                SystemFolder.SF_INBOX.funcName,
                VirtualFolder.PERTINENTS.funcName
            ).contains(ui.functionalName)

            if (isSystemFolder) {
                val selectedFolder = mainViewModel.selectedFolder.value
                if (selectedFolder != null && !selectedFolder.equals(SystemFolder.SF_INBOX.funcName)) {
                    mainViewModel.setFolderLoading(true)
                }
            }

            mainViewModel.sendSelectFolderRequest(ui)
        }
    }


    // Locks the drawer closed and runs the action once it has finished closing.
    private fun closeDrawerThen(action: () -> Unit) {
        drawerListener?.let { binding.drawerLayout.O(it) }

        drawerListener = object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
            override fun f(drawerView: View) {
                binding.drawerLayout.T(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.START)
                drawerListener?.let { binding.drawerLayout.O(it) }
                action.invoke()
            }
            override fun c(drawerView: View) {}
            override fun onDrawerStateChanged(newState: Int) {}
        }

        // The non-null assertion holds because drawerListener was assigned just above.
        binding.drawerLayout.a(drawerListener!!)
        binding.drawerLayout.T(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START)
    }

    /**
     * Used by refreshDetailFolder to re-show an existing list under its tag instead of creating a
     * new one.
     */
    private fun setTitleAndOpenList(ui: FolderModelUi, fragment: Fragment) {
        mainViewModel.setTitle(ui.nameOrEmpty)
        showFragment(fragment, "MailListFragment")
    }

    private fun changeFolder(ui: FolderModelUi) {
        ui.track(TrackingAction.CHANGE)

        mainViewModel.setTitle(ui.nameOrEmpty)

        // On tablets with a detail pane present, that pane gets a MailDetailFragment for the new
        // folder before the list is replaced; openMailDetailFragment ignores phones.
        if (supportFragmentManager.findFragmentById(R.id.item_detail_container) != null) {
            openMailDetailFragment(ui.functionalName)
        }

        openMailListFragment(ui)
    }

    private fun openMailListFragment(ui: FolderModelUi) {
        // A new fragment is created per folder, and the folder travels only as its functional name
        // in the arguments, which survive recreation.
        val fragment = MailListFragment().apply {
            arguments = Bundle().apply {
                putString(ArgKey.ARG_FOLDER_FUNC_NAME.key, ui.functionalName)
            }
        }
        mailListFragment = fragment
        showFragment(fragment, "MailListFragment")
    }

    /**
     * Opens the pager for a list of unique ids starting at emailClickedPos. Tablets show it
     * through showFragment after updating the selected mail. Phones place it in main_container
     * under the tag MailDetailPagerFragment, with the class name as back stack name, and
     * targetFragment receives results under request code 19.
     */
    fun openMailDetailPagerInFrame(
        detail: MailHeaderModelUi?,
        emailClickedPos: Int,
        uniqueIdList: ArrayList<String>,
        targetFragment: Fragment? = null,
        addToBackStack: Boolean = false
    ) {
        val mailListDetailPagerFragment = MailDetailPagerFragment().apply {
            arguments = Bundle().apply {
                putInt(ArgKey.ARG_EMAIL_CLICKED_POSITION.key, emailClickedPos)
                putSerializable(ArgKey.ARG_EMAIL_UNIQUE_ID_LIST.key, uniqueIdList)
            }
        }

        val tag = MailDetailPagerFragment::class.java.name

        if (isTablet()) {
            // An existing pager back stack entry is handled first, with flag 0 on tablets and
            // POP_BACK_STACK_INCLUSIVE on phones.
            if (hasBackStackEntry(supportFragmentManager, tag)) {
                supportFragmentManager.l1(tag, 0)
            }
            openMailDetailPagerInTabletMode(detail, mailListDetailPagerFragment)
        } else {
            if (hasBackStackEntry(supportFragmentManager, tag)) {
                supportFragmentManager.l1(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }

            mailListDetailPagerFragment.setTargetFragment(targetFragment, 19)

            val transaction = supportFragmentManager.beginTransaction()
                .t(R.id.main_container, mailListDetailPagerFragment, "MailDetailPagerFragment")
                .addToBackStack(tag)

            // The flag only selects which of two calls finishes the transaction;
            // addToBackStack(tag) above applies either way.
            if (addToBackStack) {
                transaction.k()
            } else {
                transaction.j()
            }
        }
    }

    /**
     * Keeps one mail marked active. The new detail is flagged active, and the previous selected
     * mail is cleared unless its unique id matches. Example: old A and new B leaves A inactive and
     * B active; old A and new A leaves A active; a null detail clears the old mail and the
     * selection.
     */
    private fun openMailDetailPagerInTabletMode(detail: MailHeaderModelUi?, mailListDetailPagerFragment: MailDetailPagerFragment) {
        if (detail != null && !detail.active) {
            detail.active = true
        }

        Logger.log("openMailDetailPagerInTabletMode => detail old ID = " + mainViewModel.getSelectedMail()?.id?.uniqueId + " || new ID = " + detail?.id?.uniqueId)

        if(mainViewModel.getSelectedMail() != null){
            if(mainViewModel.getSelectedMail()!!.id.uniqueId != detail?.id?.uniqueId)
                mainViewModel.getSelectedMail()?.active = false
        }

        mainViewModel.setSelectedMail(detail)
        showFragment(mailListDetailPagerFragment, "MailDetailPagerFragment")
    }

    /**
     * Acts only on tablets; on phones it just switches loading off. It clears the active selected
     * mail and shows a MailDetailFragment for the folder with a fixed message id of -2.
     */
    private fun openMailDetailFragment(functionalName: String) {
        setLoading(false)
        val fragment = MailDetailFragment().apply {
            arguments = Bundle().apply {
                putString(ArgKey.ARG_FOLDER_FUNC_NAME.key, functionalName)
                putLong(ArgKey.ARG_MESSAGE_ID.key, -2L)
            }
        }

        val tag = MailDetailFragment::class.java.name

        if (isTablet()) {
            if (hasBackStackEntry(supportFragmentManager, tag)) {
                supportFragmentManager.l1(tag, 0)
            }

            if (mainViewModel.getSelectedMail() != null) {
                mainViewModel.getSelectedMail()?.active = false
            }
            mainViewModel.setSelectedMail(null)

            showFragment(fragment, "MailDetailFragment")
        }
    }

    /**
     * Looks up fragments by tag after recreation. A pager is rebuilt from its own arguments when
     * not loading; while loading, a detail fragment opens instead, using the old detail fragment's
     * folder name or an empty string. Tablets also re-show the list.
     */
    private fun restoreDetailState() {
        val mailListFragment = supportFragmentManager.findFragmentByTag("MailListFragment")
        val pagerFragment = supportFragmentManager.findFragmentByTag("MailDetailPagerFragment")
        val detailFragment = supportFragmentManager.findFragmentByTag("MailDetailFragment")

        if (pagerFragment != null) {
            val args = pagerFragment.arguments
            // getInt already returns 0 for a missing key; the elvis only covers null arguments.
            val emailClickedPos = args?.getInt(ArgKey.ARG_EMAIL_CLICKED_POSITION.key) ?: 0
            val emailUniqueIdList = args?.run {
                // The typed getSerializable overload exists from Android 13, and older versions
                // use the untyped call. Either result is cast unchecked to ArrayList<String>,
                // falling back to an empty list.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    getSerializable(ArgKey.ARG_EMAIL_UNIQUE_ID_LIST.key, ArrayList::class.java)
                } else {
                    (getSerializable(ArgKey.ARG_EMAIL_UNIQUE_ID_LIST.key) as? ArrayList<*>)
                }
            } as? ArrayList<String> ?: ArrayList()

            if (!mainViewModel.isLoading()) {
                openMailDetailPagerInFrame(null, emailClickedPos, emailUniqueIdList)
            } else {
                val functionalName = detailFragment
                    ?.arguments
                    ?.getString(ArgKey.ARG_FOLDER_FUNC_NAME.key)
                    ?: ""
                openMailDetailFragment(functionalName)
            }
        }

        if (isTablet() && mailListFragment != null) {
            showFragment(mailListFragment, "MailListFragment")
        }
    }

    /**
     * While locked, a click on the toolbar navigation goes to onHomeClick and so to onBackPressed;
     * unlocking removes that listener.
     */
    fun setDrawerLocked(locked: Boolean) {
        if (locked) {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            actionBarDrawerToggle?.e(false)
            supportActionBar?.s(true)
            actionBarDrawerToggle?.setToolbarNavigationClickListener { onHomeClick(it) }
        } else {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            supportActionBar?.s(false)
            actionBarDrawerToggle?.e(true)
            actionBarDrawerToggle?.setToolbarNavigationClickListener(null)
        }
    }

    fun updateNavigationState(
        isMultiSelectionEnabled: Boolean,
        backInTabletMultiSelection: Boolean
    ) {
        // Locks when more than two fragments are attached or multi-selection is on, unless the
        // third fragment is a DetailPagerFragment. Example: three fragments with a
        // MailListFragment third means locked; two fragments without multi-selection means
        // unlocked.
        val locked = if (supportFragmentManager.fragments.size > 2 || isMultiSelectionEnabled) {
            !hasDetailFragment(supportFragmentManager.fragments)
        } else {
            false
        }
        setDrawerLocked(locked)
        // Every call also runs handleBack, so updating the navigation state can move the task back
        // or trigger the default back handling.
        handleBack(backInTabletMultiSelection)
    }

    private fun onHomeClick(view: View) {
        onBackPressed()
    }

    /**
     * Acts only on tablets, and only when the pager's current page is a visible
     * MailDetailFragment; fullscreen hides that fragment's header.
     */
    fun setDetailFullScreen(isFullScreen: Boolean) {
        val fragment = supportFragmentManager.findFragmentByTag("MailDetailPagerFragment")
        if (fragment is MailDetailPagerFragment) {
            val detailFragment = fragment.getCurrentFragment()
            if (isTablet() && detailFragment != null && detailFragment.isVisible && detailFragment is MailDetailFragment) {
                detailFragment.setHeaderVisible(!isFullScreen)
            }
        }
    }

    /**
     * Relies on position: only index 2 of the manager's fragment list is checked, and the result
     * is false with two or fewer fragments.
     */
    private fun hasDetailFragment(fragments: List<Fragment>): Boolean {
        return fragments.size > 2 && fragments[2] is DetailPagerFragment
    }

    fun setTitle(title: String) {
        mainViewModel.setTitle(title)
    }

    /**
     * Does nothing if no folder is selected.
     */
    fun updateTitle() {
        mainViewModel.selectedFolder.value?.nameOrEmpty?.let {
            setTitle(it)
        }
    }

    fun setLoading(loading: Boolean) {
        mainViewModel.setLoading(loading)
    }

    /**
     * A denial shows a toast only when notifications are enabled in app preferences; a grant needs
     * no action.
     */
    private fun onNotificationPermissionResult(isGranted: Boolean) {
        if (!isGranted && mainViewModel.appPreferenceHelper.isNotificationsEnabled()) {
            Toast.makeText(this, R.string.notification_permission_denied, Toast.LENGTH_LONG).show()
        }
    }

}
