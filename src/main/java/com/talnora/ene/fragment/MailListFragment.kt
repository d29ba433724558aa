/*
 * Shows one folder's mail headers in a paged RecyclerView and turns taps, swipes, menu items and
 * activity results into calls on a fragment-scoped MailViewModel and an activity-scoped
 * MainViewModel. Folder data comes in through dataStateLive, goes to MailHeaderAdapter, and the
 * adapter's data observer then recomputes empty views, the ad banner and the floating buttons.
 * Selection state lives in viewModel.selectionMode and selectedCount; the fragment mirrors it in
 * HomeFragment's toolbar title, drawer and action menu. Most actions go through showSnackbar with
 * a lambda that changes state now, one that reverts it, and a trailing one that repeats the call
 * with sendToServer = true.
 */
package com.talnora.ene.fragment

import mail.list.ActionCallback
import mail.list.FolderListAdapter
import mail.list.MailHeaderAdapter
import mail.list.RecentSearchAdapter
import analytics.AnalyticsEvent
import analytics.AnalyticsParam
import analytics.AnalyticsService
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import androidx.paging.filter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.paging.PagerHolder
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.talnora.ene.MailApp
import com.talnora.ene.R
import com.talnora.ene.activity.SendMailActivity
import app.ui.binding.DrawerLayoutBinding
import app.ui.binding.FragmentMailListBinding
import com.talnora.ene.model.mapper.MailHeaderMapper
import com.talnora.ene.model.modelUi.FolderModelUi
import com.talnora.ene.model.modelUi.MailHeaderModelUi
import com.talnora.ene.model.response.ComposeMailMode
import com.talnora.ene.model.response.MailId
import com.talnora.ene.model.response.SignalAction
import com.talnora.ene.model.response.SystemFolder
import com.talnora.ene.model.response.isArchiveFuncName
import com.talnora.ene.model.response.isCategory
import com.talnora.ene.model.response.isDraftFuncName
import com.talnora.ene.model.response.isJunkFuncName
import com.talnora.ene.model.response.isSendingFuncName
import com.talnora.ene.model.response.isTrashFuncName
import com.talnora.ene.model.response.isUser
import com.talnora.ene.model.response.isVirtual
import com.talnora.ene.model.ui.ActionMenu
import com.talnora.ene.model.ui.BottomBarMenu
import com.talnora.ene.model.ui.ToolbarMenu
import app.mail.ArgumentKey
import app.mail.ErrorNotifications
import app.mail.FolderCallback
import app.mail.FolderState
import app.mail.MailHeaderListener
import app.mail.MailListCallback
import app.mail.ConnectivityChecker
import com.talnora.ene.util.FailedMailAction
import app.mail.SwipeActionResolver
import app.mail.ViewUtils
import app.mail.asNonNullLiveData
import app.mail.observeNonNull
import errors.Error
import app.utils.CrashLogger
import app.utils.MailUtils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import logging.Logger
import navigation.FragmentNavigator
import app.session2.SessionPreferences
import app.attachment.MailViewModel
import app.attachment.MainViewModel
import java.util.Locale

/**
 * Serves as the adapter's header listener and action callback, as a list callback and as the
 * folder callback for dialogs. It passes itself twice to MailHeaderAdapter, so row events come
 * back to the overrides below.
 */
class MailListFragment : BaseListFragment(), MailHeaderListener, MailListCallback, ActionCallback, FolderCallback,
    FragmentNavigator {

    /**
     * onAttach picks this up only when the host context implements it. selectionModeObserver calls
     * it with the negation of selectionMode, so the host receives true when selection ends and
     * false when it starts.
     */
    interface SelectionModeListener {
        fun onSelectionModeChanged(selected: Boolean)
    }

    /**
     * isLocalOnly() on this holder decides how each undoable action works. When it is true, the
     * adapter rows are edited directly (removeMails, addMails, or fields toggled in place).
     * Otherwise the change goes through the view model.
     */
    lateinit var pagedCache: PagerHolder

    /**
     * Created in onCreateView and scoped to this fragment, so every use of it must come after
     * onCreateView.
     */
    protected override lateinit var viewModel: MailViewModel
    /**
     * Replaced with HomeFragment's instance in onCreateOptionsMenu. The flag action logs through
     * it.
     */
    lateinit var analyticsService: AnalyticsService
    /**
     * Found in onAttach and cleared in onDetach. While it is null, every toolbar, drawer and pager
     * call made through it is skipped.
     */
    private var homeFragment: HomeFragment? = null
    private var selectionListener: SelectionModeListener? = null

    /**
     * Its email is handed to MailHeaderAdapter when the list is built.
     */
    lateinit var sharedPreferencesHelper: SessionPreferences

    private lateinit var binding: FragmentMailListBinding
    /**
     * Scoped to the activity, so the stored search query (get/setCurrentEmail) and the toolbar
     * configuration outlive this fragment's view.
     */
    private lateinit var mainViewModel: MainViewModel
    private lateinit var recentSearchAdapter: RecentSearchAdapter
    /**
     * Built in setupRecyclerView and set to null in onDestroyView. Every use goes through ?., so
     * callbacks that arrive after the view is destroyed do nothing.
     */
    private var mailListAdapter: MailHeaderAdapter? = null
    /**
     * Assigned and started in onViewCreated only when the fragment has arguments. It is stopped
     * each time apiCallStateLive emits.
     */
    private lateinit var mailRefreshDurationTrace: Trace

    // Toolbar title kept while the selection mode is active
    var searchQuery = ""
    /**
     * applyMailAction sets this so that the very next onResume returns at once. That skips the
     * loading-flag reset and the drawer update for that one resume.
     */
    private var skipNextResume = false
    /**
     * page and apiCallDone are copied from each apiCallStateLive emission. apiCallDone decides
     * whether emptiness is taken from the server state or from the adapter count.
     */
    private var page = 1
    private var apiCallDone = false
    /**
     * Only the RESULT_FIRST_USER branch of onActivityResult reads this. While it is null, that
     * branch does nothing.
     */
    private var folderAdapter: FolderListAdapter? = null

    /**
     * Registered in onStart and removed in onStop, so it only fires while the fragment is started.
     * When selection starts, it saves the current toolbar title into searchQuery and shows the
     * selected count. When selection ends, it puts the saved title back.
     */
    private val selectionModeObserver = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(observable: Observable, propertyId: Int) {
            val selectionMode = viewModel.selectionMode.get()
            selectionListener?.onSelectionModeChanged(!selectionMode)
            homeFragment?.let {
                if (selectionMode) {
                    searchQuery = (it.getBinding() as DrawerLayoutBinding).toolbarConfiguration?.title as String
                    updateSelectedTitle(viewModel.selectedCount.value)
                } else {
                    it.setToolbarTitle(searchQuery)
                }
            }
        }
    }

    /**
     * Set as the binding's list handler. The binding passes the clicked View, and that View's id
     * is routed through handleItemAction exactly like a menu item id. Any item that is not a View
     * is ignored.
     */
    private val itemListener = object : ActionCallback {
        override fun onItemClick(item: Any?) {
            (item as? View)?.let { v ->
                handleItemAction(v.id)
            }
        }
    }

    /**
     * Applies an action that the reading screen reported for a single mail. Each branch first
     * looks up the header by its unique id; the lookup delivers the header to a callback. The
     * header is then sent, as a one-item list, through the same undoable flow used for list
     * actions. FlagState becomes a delete whose value is the saveToTrash argument, SignalState
     * becomes a spam or ham signal, and NamedFolderState becomes a move.
     */
    private fun applyMailAction(mailAction: FolderState, mailUniqueId: String) {
        // Set before the branches run, so the onResume that follows the return from the reading
        // screen is skipped once.
        skipNextResume = true
        when (mailAction) {
            is FolderState.FlagState -> {
                viewModel.findMailByUniqueId(mailUniqueId) { mailHeader ->
                    deleteMails(listOf(mailHeader), mailAction.value)
                }
            }

            is FolderState.SignalState -> {
                val action = mailAction.signalAction
                // Quantity 1 because exactly one mail is signalled. A missing context gives an
                // empty message.
                val confirmationMessage = context?.resources?.getQuantityString(
                    if (action == SignalAction.SIGNAL_AS_SPAM) R.plurals.action_spam else R.plurals.action_ham,
                    1
                ) ?: ""
                viewModel.findMailByUniqueId(mailUniqueId) { mailHeader ->
                    signalMailHeaders(action, confirmationMessage, listOf(mailHeader))
                }
            }

            is FolderState.NamedFolderState -> {
                viewModel.findMailByUniqueId(mailUniqueId) { mailHeader ->
                    moveToFolder(listOf(mailHeader), mailAction.functionalName, mailAction.name)
                }
            }
        }
    }

// region "Transverse"

// region "UI"

    /**
     * Updates the toolbar title with the number of selected mails in the list.
     *
     * @param selectedSize The number of mails selected in the list
     */
    private fun updateSelectedTitle(selectedSize: Int?) {
        // A null or zero count only logs and leaves the title as it is. For example, 3 selected
        // shows the selected_items plural formatted with 3. Any count from 50 upward shows the
        // fixed more_than_selected text, so 49 is the largest count shown as a number.
        selectedSize?.apply {
            if (selectedSize != 0) {
                if (selectedSize > 49)
                    homeFragment?.setToolbarTitle(requireActivity().resources.getString(R.string.more_than_selected))
                else
                    homeFragment?.setToolbarTitle(
                        requireActivity().resources.getQuantityString(
                            R.plurals.selected_items,
                            selectedSize,
                            selectedSize
                        )
                    )
            } else
                Logger.d("${MailListFragment::class.java.name} : setSelectedTitle -> invalid selected count $selectedSize")
        } ?: run {
            Logger.d("${MailListFragment::class.java.name} : setSelectedTitle -> invalid selected count $selectedSize")
        }
    }

    /**
     * Show the newsletter pertinence popup.
     */
    private fun showNewsletterPopup() {
        // onViewCreated shows this only when needsPertinentsPrompt() is true. Confirming the
        // dialog turns preview on in the main view model.
        showAlertDialog(
            R.string.newsletters_popup_title,
            R.string.newsletters_popup_message
        ) {
            mainViewModel.setPreviewEnabled(true)
        }
    }

// endregion "UI"

// region "List"

    private fun setupRecyclerView() {
        // Without a context the fragment is not attached. The adapter then stays null, so every
        // later adapter call is a no-op.
        context ?: return

        // The adapter is built before any observer below is registered, so the first dataStateLive
        // emission already has somewhere to go. The swipe delay comes from an integer resource and
        // is converted to Long.
        mailListAdapter = MailHeaderAdapter(
            this,
            this,
            viewModel,
            sharedPreferencesHelper.email,
            analyticsService,
            resources.getInteger(R.integer.swipe_delay).toLong()
        )
        val swipeSettings = SwipeActionResolver(resources)

        // Launched in the fragment's lifecycleScope, so it is cancelled with the fragment. The
        // same call runs again further down each time getReviewDialog emits true.
        lifecycleScope.launch {
            mailListAdapter?.setSwipeActions(
                swipeSettings,
                viewModel.getCachedFlag(),
                viewModel.getStoredFlag()
            )
        }

        // Every structural change to the list goes through updateEmptyState, which recomputes the
        // empty layouts, the ad banner and the floating buttons. The isAdded/isDetached guards
        // stop binding and resource access once the fragment has been removed.
        mailListAdapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                super.onItemRangeChanged(positionStart, itemCount)
                if (!isAdded || isDetached) return
                updateEmptyState()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                val layoutManager = binding.mailList.layoutManager as LinearLayoutManager
                val firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()

                Logger.d("ON ITEM RANGE INSERTED $page $positionStart $itemCount $firstVisibleItemPosition")
                if (isAdded && !isDetached) {
                    updateEmptyState()
                }
                // New rows inserted at the top while the first row is fully visible would
                // otherwise end up above the viewport. Scrolling to 0 keeps them on screen. For
                // example, with the list at the top and 2 new mails inserted at position 0, the
                // user sees both.
                if (positionStart == 0 && firstVisibleItemPosition == 0) {
                    binding.mailList.scrollToPosition(0)
                }
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount)
                if (!isAdded || isDetached) return
                updateEmptyState()
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                if (!isAdded || isDetached) return
                updateEmptyState()
            }
        })
        binding.mailList.adapter = mailListAdapter

        binding.mailList.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )

        // Change animations are turned off so that rebinding a row after a flag or read change
        // does not cross-fade. Item prefetch is also disabled on the layout manager.
        val animator = binding.mailList.itemAnimator as SimpleItemAnimator
        animator.supportsChangeAnimations = false
        val layoutManager = binding.mailList.layoutManager
        if (layoutManager != null) {
            layoutManager.isItemPrefetchEnabled = false
        }

        val selectedLive = mainViewModel.getReviewDialog()
        selectedLive.observe(viewLifecycleOwner) {
            if (it) {
                lifecycleScope.launch {
                    mailListAdapter?.setSwipeActions(
                        swipeSettings,
                        viewModel.getCachedFlag(),
                        viewModel.getStoredFlag()
                    )
                }
            }
        }

        // Outside search, every PagingData is submitted. In search, it is submitted only once the
        // query has 3 or more characters. For example, with "ab" typed, the list keeps what it
        // shows, but setBusy, the busy reset and setSearchResults still run.
        viewModel.dataStateLive.asNonNullLiveData().observeNonNull(viewLifecycleOwner) { pagingData ->
                if (isAdded && !isDetached) {
                    // In search mode, paged data is only submitted once the query has at least 3 characters
                    if (viewModel.isSearchActive && viewModel.isSearchActive && viewModel.searchQuery.length >= 3) {
                        mailListAdapter?.submitData(viewLifecycleOwner.lifecycle, pagingData)
                    } else if (!viewModel.isSearchActive) {
                        mailListAdapter?.submitData(viewLifecycleOwner.lifecycle, pagingData)
                    }
                    // The adapter is given the number of mails currently being sent.
                    mailListAdapter?.setBusy(mainViewModel.getSendingMailsCount())
                    viewModel.busy = false
                    viewModel.setSearchResults(pagingData)
                }
            }

        // Emptiness depends on apiCallDone. When it is true, only an empty first page counts: page
        // 1 with 0 items is empty, but page 2 with 0 items is not. When it is false, the adapter's
        // count decides, and a null adapter gives false.
        viewModel.apiCallStateLive.asNonNullLiveData().observeNonNull(viewLifecycleOwner) { stateModel ->
                apiCallDone = stateModel.apiCallDone
                page = stateModel.page

                // Stops the folder-load trace started in onViewCreated.
                mailRefreshDurationTrace.stop()

                viewModel.clearLoading()

                val isListEmpty = if (apiCallDone) {
                    stateModel.page == 1 && stateModel.itemsCount == 0
                } else {
                    mailListAdapter?.itemCount == 0
                }
                setEmptyVisibility(isListEmpty)
            }
    }

    /**
     * Connects the view model's messages to the UI. An error message is shown only for category
     * folders, but loading is cleared for every error. folderToDelete opens the empty-folder
     * confirmation.
     */
    private fun observeViewModel() {
        viewModel.snackbarMessage.asNonNullLiveData().observeNonNull(viewLifecycleOwner) { message ->
            showErrorSnackbar(message)
        }
        viewModel.errorMessage.asNonNullLiveData().observeNonNull(viewLifecycleOwner) { errorMessage ->
            if (viewModel.currentFolder.isCategory) {
                showErrorSnackbar(errorMessage)
            }
            viewModel.clearLoading()
        }
        // While search is visible, the center button is hidden. Leaving search only logs.
        viewModel.searchVisible.asNonNullLiveData().observeNonNull(viewLifecycleOwner) { isSearchVisible ->
            if (!isSearchVisible) {
                Logger.d("advertisement => / Load Ad 4 : search change")
            } else {
                binding.fabCenter.hide()
            }
        }
        viewModel.folderToDelete.asNonNullLiveData().observeNonNull(viewLifecycleOwner) { folder ->
            confirmEmptyFolder(folder)
        }

        // Whenever search loading turns true, both empty layouts are hidden so that "no result" is
        // not shown for a search still in progress.
        viewModel.searchLoading.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                if (sender is ObservableBoolean) {
                    if (sender.get()) {
                        setEmptyVisibility(false)
                    }
                }
            }
        })
    }

    /**
     * At most one layout is visible: the no-result layout in search mode, the no-mail layout
     * otherwise. Passing false hides both.
     */
    private fun setEmptyVisibility(isEmpty: Boolean) {
        binding.layoutNoresult.visibility =
            if (isEmpty && viewModel.isSearchActive) View.VISIBLE else View.GONE
        binding.layoutNoMail.visibility =
            if (isEmpty && !viewModel.isSearchActive) View.VISIBLE else View.GONE
    }

    /**
     * The adapter's data observer calls this. It picks the search or standard rules based on the
     * view model's search flag.
     */
    private fun updateEmptyState() {
        if (viewModel.isSearchActive) {
            displayListForSearchMode()
            return
        }
        displayListForStandardMode()
    }

    private fun displayListForSearchMode() {
        mailListAdapter?.let { adapter ->
            binding.layoutNoresult.visibility = View.GONE
            // In search, the list counts as empty only when the query has at least 3 characters,
            // the adapter has no rows, and the search is not loading. For example, "ab" with 0
            // rows keeps the no-result layout hidden.
            val isEmpty = viewModel.searchQuery.length >= 3 && adapter.itemCount <= 0 && !viewModel.searchLoading.get()
            // During search the ad is shown only when there are results. In standard mode below,
            // shouldShowAd alone decides.
            if (adapter.itemCount > 0 && viewModel.shouldShowAd()) {
                binding.advertisement.visibility = View.VISIBLE
                Logger.d("advertisement => VISIBLE || observe ForSearchMode -> size = ${adapter.itemCount}")
            } else {
                binding.advertisement.visibility = View.GONE
                Logger.d("advertisement => GONE || observe ForSearchMode -> size = ${adapter.itemCount}")
            }
            setEmptyVisibility(isEmpty)
        }
    }

    private fun displayListForStandardMode() {
        mailListAdapter?.let { adapter ->
            Logger.d("displayListForStandardMode / mailHeaderList.size = ${adapter.itemCount}")
            if (viewModel.shouldShowAd()) {
                binding.advertisement.visibility = View.VISIBLE
                Logger.d("advertisement => VISIBLE || observe StandardMode -> size = ${adapter.itemCount}")
            } else {
                binding.advertisement.visibility = View.GONE
                Logger.d("advertisement => GONE || observe StandardMode -> size = ${adapter.itemCount}")
            }
            // In trash, junk and archive, the end button is always hidden. The center button
            // appears only when the list has rows and no selection is active.
            if (viewModel.currentFolder.isTrashFuncName || viewModel.currentFolder.isJunkFuncName
                || viewModel.currentFolder.isArchiveFuncName
            ) {
                binding.fabEnd.hide()
                if (adapter.itemCount > 0 && !viewModel.selectionMode.get()) {
                    binding.fabCenter.elevation = resources.getDimension(R.dimen.fab_elevation)
                    binding.fabCenter.show()
                } else {
                    binding.fabCenter.hide()
                }
            }
            setEmptyVisibility(adapter.itemCount == 0)
        }
    }

    /**
     * Only junk, trash and archive open the dialog; any other value, including null, does nothing.
     * Connectivity is checked when the user confirms, not when the dialog opens. Offline, a
     * snackbar is shown instead of emptying the folder. The dialog cannot be cancelled, so one of
     * the two buttons must be pressed; cancelling also closes search.
     */
    private fun confirmEmptyFolder(folder: SystemFolder?) {
        if (folder == SystemFolder.SF_JUNK ||
            folder == SystemFolder.SF_TRASH ||
            folder == SystemFolder.SF_ARCHIVE
        ) {
            val context = context ?: return
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.empty_folder_title)

            when (folder) {
                SystemFolder.SF_JUNK -> builder.setMessage(R.string.empty_spam_message)
                SystemFolder.SF_ARCHIVE -> builder.setMessage(R.string.empty_spam_message)
                SystemFolder.SF_TRASH -> builder.setMessage(R.string.empty_trash_message)
                else -> {
                }
            }
            builder.setPositiveButton(R.string.confirm_action) { dialog, _ ->
                dialog.cancel()
                if (ConnectivityChecker(context).isConnected()) {
                    showErrorSnackbarRes(R.string.delete_in_progress)
                    viewModel.emptyFolder()
                } else {
                    showErrorSnackbarRes(R.string.action_unavailable_no_network)
                }
            }
            builder.setNegativeButton(R.string.cancel_action) { dialog, _ ->
                dialog.cancel()
                viewModel.closeSearch()
            }
            builder.setCancelable(false)
            builder.create().show()
        }
    }

    /**
     * A negative vertical velocity (a fling back toward the top) extends the center button, and a
     * positive one shrinks it. Returning false lets the RecyclerView carry out the fling normally.
     */
    private fun setupFlingListener() {
        binding.mailList.onFlingListener = object : RecyclerView.OnFlingListener() {
            override fun onFling(velocityX: Int, velocityY: Int): Boolean {
                if (velocityY < 0) {
                    binding.fabCenter.elevation = resources.getDimension(R.dimen.fab_elevation)
                    binding.fabCenter.extend()
                } else if (velocityY > 0) {
                    binding.fabCenter.elevation = resources.getDimension(R.dimen.fab_elevation)
                    binding.fabCenter.shrink()
                }
                return false
            }
        }
    }

    /**
     * onCreateOptionsMenu calls this each time the menu is created, so the adapter, listeners and
     * restored query are set up again on every rebuild. Picking a recent search calls setQuery
     * with submit set to true, which goes through onQueryTextSubmit to performSearch.
     */
    private fun setupSearchView(menu: Menu, isSearchActive: Boolean, searchQuery: String) {
        val menuItem = menu.findItem(R.id.action_search)
        val searchView = menuItem.actionView as SearchView
        val editText = findSearchEditText(searchView)

        recentSearchAdapter = RecentSearchAdapter { recentSearch ->
            searchView.setQuery(recentSearch, true)
        }
        binding.recentSearchRecyclerView.adapter = recentSearchAdapter

        // Collected in the view lifecycle's scope, so collection stops when the view is destroyed.
        // collectLatest drops a list still being handled when a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.searchResults.collectLatest { searchResults ->
                recentSearchAdapter.submitList(searchResults)
            }
        }

        // The recent-search list is shown only while the field has focus. hideSearchKeyboard
        // removes focus, which hides the list.
        editText.setOnFocusChangeListener { _, hasFocus ->
            binding.recentSearchRecyclerView.visibility = if (hasFocus) View.VISIBLE else View.GONE
        }
        // The action view is expanded before the expand listener is set below. Restoring an active
        // search therefore does not call onSearchExpanded, which would clear the list and restart
        // the search.
        if (isSearchActive) {
            menuItem.expandActionView()
            hideSearchKeyboard(editText)
        }
        // The field is filled after the expand, so the restored query is what ends up in it.
        editText.setText(searchQuery)
        // Move cursor at the end of the query
        editText.setSelection(searchQuery.length)

        menuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionCollapse(p0: MenuItem): Boolean {
                onSearchCollapsed()
                return true
            }

            override fun onMenuItemActionExpand(p0: MenuItem): Boolean {
                return onSearchExpanded()
            }
        })

        // The close button is replaced with a handler that clears the query in both view models
        // and in the field. It then keeps focus and the keyboard up instead of collapsing the
        // search.
        val closeButton = searchView.findViewById<View>(androidx.appcompat.R.id.search_close_btn)
        closeButton.setOnClickListener {
            viewModel.searchQuery = ""
            mainViewModel.setCurrentEmail("")
            editText.setText("")
            editText.requestFocus()
            activity?.let { ViewUtils.showKeyboard(editText, it) }
        }

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Empty text is ignored. Deleting the last character therefore leaves the previous
            // query stored in both view models. Only a submit starts a search.
            override fun onQueryTextChange(p0: String?): Boolean {
                p0?.let {
                    if (it.isNotEmpty()) {
                        viewModel.searchQuery = it
                        mainViewModel.setCurrentEmail(it)
                    }
                }
                return true
            }

            // The minimum-length check and the error message are handled in performSearch.
            override fun onQueryTextSubmit(p0: String?): Boolean {
                performSearch(p0, viewLifecycleOwner)
                hideSearchKeyboard(editText)
                return true
            }
        })
    }

    private fun findSearchEditText(searchView: SearchView): EditText {
        val editText = searchView.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
        editText.setTextColor(ContextCompat.getColor(editText.context, R.color.themecolor_topbar_title))
        editText.setHintTextColor(ContextCompat.getColor(editText.context, R.color.themecolor_topbar_title))
        editText.setHint(R.string.menu_search)
        return editText
    }

    /**
     * Hide software keyboard
     *
     * @param editText EditText field to clear the focus from.
     */
    private fun hideSearchKeyboard(editText: EditText) {
        // Focus is moved to the swipe layout so that the search field really loses it. That loss
        // of focus hides the recent-search list through the focus listener set in setupSearchView.
        ViewUtils.hideKeyboard(activity?.currentFocus, activity)
        editText.clearFocus()
        binding.swipeRefreshLayout.requestFocus()
    }

    /**
     * busy is reset so the next selection runs setupSelectionToolbar again in the selectedCount
     * observer.
     */
    private fun clearSelection() {
        viewModel.busy = false
        mailListAdapter?.clearSelection()
    }

    private fun handleNotificationIntent(activityIntent: Intent) {
        // messageId is null only when the intent has no extras at all, because a missing long key
        // reads as 0. In practice, whether the folder name is present is what decides the branch
        // below.
        val messageId = activityIntent.extras?.getLong(ArgumentKey.ARG_MESSAGE_ID_FROM_NOTIF.key)
        val folderFuncName = activityIntent.extras?.getString(ArgumentKey.ARG_FOLDER_FUNC_NAME_FROM_NOTIF.key)
        val isNewsletter = activityIntent.extras?.getBoolean(ArgumentKey.ARG_MESSAGE_IS_NEWSLETTER.key) ?: false

        if (messageId != null && folderFuncName != null) {
            // The extras are removed before the folder opens, so running this again on the same
            // activity intent does not reopen the mail.
            activityIntent.removeExtra(ArgumentKey.ARG_MESSAGE_ID_FROM_NOTIF.key)
            activityIntent.removeExtra(ArgumentKey.ARG_FOLDER_FUNC_NAME_FROM_NOTIF.key)
            activityIntent.removeExtra(ArgumentKey.ARG_MESSAGE_IS_NEWSLETTER.key)

            // Once openFolder reports back, the mail is opened through openMailDelayed, 500 ms
            // later.
            mainViewModel.openFolder(folderFuncName, isNewsletter) {
                openMailDelayed(messageId, folderFuncName, this)
            }
        }
    }

// endregion "List"

// region "Intent"

    private fun onSearchExpanded(): Boolean {
        // Returning false when there is no adapter keeps the menu item from expanding. Otherwise
        // search starts, the stored query is cleared, the list is emptied, and the ad is hidden
        // until results arrive.
        mailListAdapter?.let {
            Logger.d("Expand SearchView")
            viewModel.startSearch()
            mainViewModel.setCurrentEmail("")
            it.submitData(viewLifecycleOwner.lifecycle, PagingData.empty())
            Logger.d("advertisement => GONE || submitList = ${it.itemCount}")
            binding.advertisement.visibility = View.GONE
            return true
        }
        return false
    }

    private fun showInfoDialog() {
        activity?.let {
            // Request code 18 is handled in onActivityResult. With extras it moves the selected
            // mails; without extras it reopens the move dialog.
            val fragment = CreateFolderDialogFragment.newInstance()
            fragment.setTargetFragment(this, 18)
            fragment.show(it.supportFragmentManager, null)
        }
    }

// endregion "Intent"

// region "Action"

    private fun deleteMails(
        mailHeaders: List<MailHeaderModelUi>,
        saveToTrash: Boolean
    ) {
        // The first lambda fills this and the undo lambda reads it. Outside local-only mode it
        // stays null, and addMails is not called.
        var removed: List<Pair<Int, MailHeaderModelUi>>? = null
        val mailsDeletedMessage =
            context?.resources?.getQuantityString(R.plurals.action_deleted, mailHeaders.size) ?: ""
        showSnackbar(
            mailsDeletedMessage,
            {
                // Applies the delete through the view model. In local-only mode it also removes
                // the rows from the adapter and keeps their positions so undo can put them back.
                viewModel.deleteMails(mailHeaders, saveToTrash, true)
                if (pagedCache.isLocalOnly()) {
                    removed = mailListAdapter?.removeMails(mailHeaders, viewLifecycleOwner.lifecycle)
                }
            },
            {
                // Undo hands the headers back to the view model and, in local-only mode, reinserts
                // the removed rows at their recorded positions.
                viewModel.setMailHeaderList(mailHeaders)
                if (pagedCache.isLocalOnly()) {
                    mailListAdapter?.addMails(removed, viewLifecycleOwner.lifecycle)
                }
            })
        {
            // The trailing lambda repeats the delete with sendToServer = true.
            viewModel.deleteMails(mailHeaders, saveToTrash, sendToServer = true)
        }
    }

    private fun moveToFolder(mailHeaders: List<MailHeaderModelUi>, functionalName: String, name: String) {
        // Nothing moves when the list is empty or the target is the current folder. The keyboard
        // is still hidden and the selection still cleared in every case.
        if (mailHeaders.isNotEmpty() && viewModel.currentFolder != functionalName) {
            val size = mailHeaders.size
            var removed: List<Pair<Int, MailHeaderModelUi>>? = null
            showSnackbar(
                moveConfirmationMessage(name, size),
                {
                    viewModel.moveMailsLocal(mailHeaders, viewModel.currentFolder, functionalName)
                    if (pagedCache.isLocalOnly()) {
                        removed = mailListAdapter?.removeMails(mailHeaders, viewLifecycleOwner.lifecycle)
                    }
                },
                {
                    viewModel.undeleteMails(mailHeaders)
                    if (pagedCache.isLocalOnly()) {
                        mailListAdapter?.addMails(removed, viewLifecycleOwner.lifecycle)
                    }
                })
            {
                viewModel.moveMails(mailHeaders, viewModel.currentFolder, functionalName)
            }
        }
        ViewUtils.hideKeyboard(getBinding().root, activity)
        mailListAdapter?.clearSelection()
    }

    private fun moveConfirmationMessage(name: String, mailsMoved: Int): String {
        // The archive action passes this literal name, which gets a fixed archive text. Other
        // moves use the plural with the count and the folder name. For example, 2 mails moved to
        // "Work" gives the move_to_folder_confirmation plural for 2, formatted with "Work".
        val message = if (name == "SF_ARCHIVE") {
            getString(R.string.archive_confirmation)
        } else {
            requireActivity().resources.getQuantityString(R.plurals.move_to_folder_confirmation, mailsMoved, name)
        }
        return message
    }

    private fun moveFromBundle(bundle: Bundle, mailHeaders: List<MailHeaderModelUi>) {
        // A missing functionalName makes this a no-op. A missing name becomes an empty string.
        val functionalName = bundle.getString("functionalName", null)
        val name = bundle.getString("name", "")
        if (functionalName != null) {
            moveToFolder(mailHeaders, functionalName, name)
        }
    }

// endregion "Action"

// region "Lifecycle"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().supportFragmentManager
            .fragments
            .find { it is HomeFragment } as? HomeFragment)?.let {
            homeFragment = it
        }

        if (context is SelectionModeListener) {
            selectionListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_mail_actions, menu)
        super.onCreateOptionsMenu(menu, inflater)

        val settingItem = menu.findItem(R.id.action_settings)
        settingItem?.isVisible = false

        // In selection mode the method returns early. The search view is then not set up, and
        // analyticsService is not replaced.
        if (viewModel.selectionMode.get()) return

        homeFragment?.let { fragment ->
            analyticsService = fragment.analyticsService

            // Restore the search query kept by the main view model once the saved state has been restored
            if (fragment.savedStateRestored) {
                // An empty stored query leaves search closed. A non-empty one is copied back and
                // makes search visible.
                if (mainViewModel.getCurrentEmail().isNotEmpty()) {
                    viewModel.searchQuery = mainViewModel.getCurrentEmail()
                    viewModel.searchVisible.value = true
                }
            }

            // Search is not available in the sending, trash and junk folders
            if (!viewModel.currentFolder.isSendingFuncName
                && !viewModel.currentFolder.isTrashFuncName
                && !viewModel.currentFolder.isJunkFuncName
            ) {
                menu.findItem(R.id.action_search)?.isVisible = true
                setupSearchView(menu, viewModel.isSearchActive, viewModel.searchQuery)
            } else {
                menu.findItem(R.id.action_search)?.isVisible = false
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        CrashLogger.log("Fragment : Mail List")
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mail_list, container, false)
        binding.lifecycleOwner = viewLifecycleOwner

        // The list view model is scoped to this fragment. The main one is scoped to the activity
        // and shared with other screens.
        viewModel = ViewModelProvider(this, viewModelFactory).get(MailViewModel::class.java)
        mainViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(MainViewModel::class.java)
        binding.setViewModel(viewModel)
        binding.setListState(this)
        binding.setToolbarConfiguration(mainViewModel.getToolbarConfiguration())
        binding.setListHandler(itemListener)

        // setupWindowInsets reads the buttons' margins from the layout, so it runs here, before
        // any insets have been applied to them.
        setupWindowInsets()
        setupBaseView()
        return binding.root
    }

    /**
     * Clears the adapter and the binding's variables so the binding no longer refers to the
     * destroyed view's lifecycle owner and to the view models.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mailListAdapter = null
        binding.lifecycleOwner = null
        binding.setViewModel(null)
        binding.setToolbarConfiguration(null)
        binding.setListHandler(null)
    }

    override fun onDetach() {
        super.onDetach()
        homeFragment = null
        selectionListener = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The Up button ends selection by clearing every selected row.
            android.R.id.home -> {
                mailListAdapter?.clearSelection()
                true
            }

            R.id.action_settings -> {
                Error.throwError()
            }

            else -> {
                // Selection actions are matched first. Any other id falls back to the superclass.
                if (handleItemAction(item.itemId)) true else super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // A snackbar still visible when the fragment pauses is dismissed.
        dismissSnackbar()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        // Selection actions appear either in a bottom bar or in the toolbar. Both implement
        // ActionMenu, so updateActionMenu uses the same rules for both.
        val actionMenu =
            if (viewModel.isBottomActionBarEnabled()) {
                BottomBarMenu(binding.searchView.bottomBarLayout)
            } else {
                ToolbarMenu(menu)
            }
        updateActionMenu(actionMenu)

        // During selection, the title shows the count and search is hidden. This runs after the
        // selectedCount observer calls invalidateOptionsMenu.
        if (viewModel.selectionMode.get()) {
            updateSelectedTitle(viewModel.selectedCount.value)
            menu.findItem(R.id.action_search)?.isVisible = false
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is consumed by a single resume.
        if (skipNextResume) {
            skipNextResume = false
            return
        }

        // Only an explicit false resets the loading flag; a null value leaves it alone.
        if (viewModel.loadingLiveCompat.value == false) {
            viewModel.setLoadingFlag(false)
        }
        homeFragment?.setDrawerEnabled(selectionModeValue)
    }

    /**
     * Returns the value of the selectionMode variable.
     *
     * @return The value of the selectionMode variable.
     */
    val selectionModeValue: Boolean get() = viewModel.selectionMode.get()

    override fun onStart() {
        super.onStart()
        // The observer is added in onStart and removed in onStop, so toolbar title changes only
        // happen while the fragment is started.
        viewModel.selectionMode.addOnPropertyChangedCallback(selectionModeObserver)
    }

    override fun onStop() {
        super.onStop()
        viewModel.selectionMode.removeOnPropertyChangedCallback(selectionModeObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        homeFragment?.let {
            setupToolbar(it, binding.emptyView.toolbar)
        }

        // The folder is read first, so currentFolder is set before the observers and setupBindings
        // read it.
        arguments?.let { bundle ->
            val folderName = bundle.getString(ArgumentKey.ARG_FOLDER_FUNC_NAME.key, "")
            // When the view is recreated for the folder the surviving view model already holds,
            // the folder is not reloaded.
            val sameFolderName = folderName == viewModel.currentFolder
            viewModel.currentFolder = folderName
            // isDrawerOpen is false for trash and junk and true for every other folder.
            viewModel.isDrawerOpen.set(!folderName.isTrashFuncName && !folderName.isJunkFuncName)
            if (!sameFolderName) {
                viewModel.loadFolder(folderName)
                viewModel.setLoadingFlag(false)
            }
            // All user folders share one trace name, as do all virtual folders. Any other folder
            // gets its own name; for example, a folder named x is timed as list_mail_x.
            mailRefreshDurationTrace = when {
                folderName.isUser -> {
                    FirebasePerformance.getInstance().newTrace("list_mail_personal_folder")
                }

                folderName.isVirtual -> {
                    FirebasePerformance.getInstance().newTrace("list_mail_virtual_folder")
                }

                else -> FirebasePerformance.getInstance().newTrace("list_mail_$folderName")
            }
            mailRefreshDurationTrace.start()
        }

        observeViewModel()

        if (viewModel.isAdEnabled()) {
            showBanner(binding.advertisement)
        }
        setupFlingListener()
        setupRecyclerView()
        setupSwipeRefresh()
        setupBindings()

        if (mainViewModel.needsPertinentsPrompt()) {
            showNewsletterPopup()
        }

        // Runs after the list is set up, so a notification can open its mail on top of the loaded
        // folder.
        handleNotificationIntent(requireActivity().intent)
        // What the reading screen did to its mail, parked while the list was not on screen.
        homeFragment?.pendingIntent?.let {
            // The pending intent is cleared before it is handled, so it is handled only once.
            homeFragment?.pendingIntent = null
            handleIntent(it)
        }
    }

    /**
     * Sets up the swipe-to-refresh functionality for the MailListFragment.
     */
    private fun setupSwipeRefresh() {
        // The refresh spinner follows loadingLiveCompat. A pull calls onSwipeRefresh.
        binding.swipeRefreshLayout.setOnRefreshListener { onSwipeRefresh(this) }
        viewModel.loadingLiveCompat.asNonNullLiveData()
            .observeNonNull(viewLifecycleOwner) { isRefreshing ->
                binding.swipeRefreshLayout.isRefreshing = isRefreshing
            }
    }

    private fun setupBindings() {
        // The observer does its work only while HomeFragment is present.
        viewModel.selectedCount.asNonNullLiveData().observeNonNull(viewLifecycleOwner) { selectedCount ->
                homeFragment?.let {
                    activity?.invalidateOptionsMenu()
                    it.setDrawerEnabled(selectedCount > 0)
                    // The select-all bar shows whenever something is selected. The checkbox is
                    // checked only when every loaded row is selected: 5 of 5 checks it, 4 of 5
                    // leaves it unchecked.
                    binding.mailListFrameSelectAll.visibility = if (selectedCount > 0) View.VISIBLE else View.GONE
                    mailListAdapter?.let { adapter ->
                        if (selectedCount > 0)
                            binding.selectAllCheckBox.isChecked = selectedCount == adapter.itemCount
                    }

                    if (selectedCount > 0) {
                        // busy keeps the selection toolbar from being set up again on every count
                        // change within one selection. clearSelection and the data observer reset
                        // busy.
                        if (!viewModel.busy) {
                            setupSelectionToolbar(it, binding.emptyView.toolbar)
                            it.setDrawerEnabled(true)
                            viewModel.busy = true
                        }
                    }

                    it.updateDetailMenu(selectedCount == 0)
                    updateSelectedTitle(selectedCount)

                    // selectionMode is only set to true here; a count of 0 does not turn it off.
                    if (selectedCount > 0) {
                        viewModel.selectionMode.set(true)
                    }

                    // In trash, junk and archive, a selection hides the center button. With no
                    // selection, the button comes back if the list has rows.
                    if (viewModel.currentFolder.isTrashFuncName || viewModel.currentFolder.isJunkFuncName
                        || viewModel.currentFolder.isArchiveFuncName
                    ) {
                        mailListAdapter?.let { adapter ->
                            if (selectedCount > 0) {
                                binding.fabCenter.hide()
                            } else if (adapter.itemCount > 0) {
                                binding.fabCenter.elevation =
                                    resources.getDimension(R.dimen.fab_elevation)
                                binding.fabCenter.show()
                            }
                        }
                    }
                }
            }

        // Sets the starting buttons. Outside trash and junk, the end button shows and the center
        // button hides; in archive, displayListForStandardMode later hides the end button.
        if (!viewModel.currentFolder.isTrashFuncName && !viewModel.currentFolder.isJunkFuncName) {
            binding.fabCenter.hide()
            binding.fabEnd.show()
        } else {
            binding.fabEnd.hide()
        }

        // Only the label changes here. The selection itself goes through onHeaderMenuClick.
        binding.selectAllCheckBox.setOnCheckedChangeListener { button, isChecked ->
            if (isChecked) {
                button.text = this@MailListFragment.getString(R.string.mail_list_unselect_all)
            } else {
                button.text = this@MailListFragment.getString(R.string.mail_list_select_all)
            }
        }
    }

    /**
     * Callback method for swipe-to-refresh action in the MailListFragment.
     *
     * @param mailListFragment An instance of the MailListFragment where the swipe-to-refresh action occurred.
     */
    private fun onSwipeRefresh(mailListFragment: MailListFragment) {
        CrashLogger.log("Fragment : Mail List / Swipe to refresh / is Snackbar shown : ${mailListFragment.isSnackbarShown()}")
        // While a snackbar is showing, pulling to refresh dismisses it and clears searchFlag
        // instead of reloading.
        if (mailListFragment.isSnackbarShown()) {
            mailListFragment.viewModel.searchFlag = false
            mailListFragment.dismissSnackbar()

        } else {
            mailListFragment.viewModel.setLoadingFlag(false)
            mailListFragment.onSwipeRefreshDone(mailListFragment.binding.advertisement)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // 12 is the request code set by showMoveBottomDialog.
            12 -> if (resultCode == Activity.RESULT_OK) {
                onMoveToFolderResult(data)
            }

            13 -> if (resultCode == Activity.RESULT_OK) {
                viewModel.setLoadingFlag(false)
            }

            // 14 comes from a new mail and 16 from a draft opened from the list. A cancelled
            // compose flagged as saved to drafts shows a snackbar only when the sending-error
            // notification is not already shown, so the error is not reported twice.
            14, 16 -> when (resultCode) {
                Activity.RESULT_OK, Activity.RESULT_CANCELED -> {
                    viewModel.setLoadingFlag(true)
                    if (resultCode == Activity.RESULT_OK) {
                        showErrorSnackbarRes(R.string.message_sent)
                    }
                    if (resultCode == Activity.RESULT_CANCELED
                        && data?.getSerializableExtra("Action") == FailedMailAction.SAVE_AS_DRAFT_ACTION
                    ) {
                        val context = requireContext()
                        val notificationId = resources.getString(R.string.notification_id_errorsending)
                        if (!ErrorNotifications.isNotificationShown(context, notificationId)) {
                            showErrorSnackbarRes(R.string.sending_error_notification_description)
                        }
                    }
                }

                Activity.RESULT_FIRST_USER -> {
                    folderAdapter?.let { adapter ->
                        val position = adapter.getSelectedPosition()
                        // A negative selected position means no folder is selected, and nothing is
                        // updated.
                        if (position >= 0) {
                            val folder = adapter.getItem(position) as FolderModelUi
                            activity?.runOnUiThread { incrementMessageCount(folder, adapter, position) }
                        }
                    }
                }
            }

            // 18 is the request code of the create-folder dialog opened by showInfoDialog.
            18 -> if (resultCode == Activity.RESULT_OK) {
                val extras = data?.extras
                if (extras != null) {
                    moveFromBundle(extras, viewModel.selectedMails)
                } else {
                    showMoveBottomDialog()
                }
            }

            // 19 hands the result to onIntentReceived.
            19 -> onIntentReceived(data)

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun onMoveToFolderResult(data: Intent?) {
        Logger.d("Result from MoveToFolder alert dialog")
        val extras = data?.extras
        if (extras != null) {
            val returnCode = extras.getInt("returnCode", -1)
            // A return code of 3 opens the create-folder dialog instead of moving. A missing code
            // reads as -1 and goes on to the move, after which the selection is cleared.
            if (returnCode == 3) {
                showInfoDialog()
                return
            }
            moveFromBundle(extras, viewModel.selectedMails)
            mailListAdapter?.clearSelection()
        }
    }

    private fun incrementMessageCount(folder: FolderModelUi, adapter: FolderListAdapter, position: Int) {
        // Writes totalNbMessage plus one into totalMessagesCount, so 7 becomes 8. The row at that
        // position is then rebound.
        folder.totalMessagesCount = folder.totalNbMessage + 1
        adapter.notifyItemChanged(position)
    }

// endregion "Lifecycle"

// endregion "Transverse"

// region "Bindings"

// region "List"

    override fun onItemClick(item: Any?) {
        homeFragment?.onItemClick(item)
    }

    override fun onHeaderAttachmentClick(view: View, mailHeader: MailHeaderModelUi, mailPosition: Int) {
        Logger.d("MailListFragment => onItemClicked : User clicked on mail || " +
                "folder = ${mailHeader.id.folder}, ID = ${mailHeader.id.msgId}")
        // In selection mode, a tap toggles the row's selection instead of opening it.
        if (viewModel.selectionMode.get()) {
            onHeaderClick(view, mailHeader)
            return
        }

        // A draft opens the compose screen with request code 16, the message id, its folder and
        // whether it exists only on the device.
        if (viewModel.currentFolder.isDraftFuncName) {
            val intent = SendMailActivity.newIntent(context, null, ComposeMailMode.DRAFT)
            intent.putExtra(ArgumentKey.ARG_MESSAGE_ID.key, mailHeader.id.msgId)
            intent.putExtra(ArgumentKey.ARG_FOLDER_FUNC_NAME.key, mailHeader.id.folder)
            intent.putExtra(ArgumentKey.ARG_IS_MAIL_LOCAL.key, mailHeader.offline)
            startActivityForResult(
                intent,
                16
            )
        } else if (viewModel.currentFolder.isSendingFuncName) {
            (activity?.application as MailApp).apply {
                Logger.d("MappApp -> startPendingActionsWorker -> checkAndResendPendingActions Base")
                startPendingActionsWorker()
            }
        } else {
            mailListAdapter?.let { adapter ->
                val uniqueIdList = adapter.snapshot().items.map { it.id.uniqueId }
                homeFragment?.openMailDetailPager(
                    mailHeader = mailHeader,
                    mailPosition = mailPosition,
                    uniqueIdList = ArrayList(uniqueIdList)
                )
            }
        }
    }

    override fun onHeaderDismissed() {
        // Starts a new mail with request code 14. The result is handled in onActivityResult.
        startActivityForResult(
            SendMailActivity.newIntent(
                context,
                null,
                ComposeMailMode.NEW_MAIL
            ),
            14
        )
    }

    override fun onHeaderSwipe() {
        viewModel.refreshMails()
    }

    override fun onItemsDeleted(mailHeaders: List<MailHeaderModelUi>) {
        // Stores the mails as the view model's selection and opens the move dialog. The dialog's
        // result, request 12, moves viewModel.selectedMails.
        viewModel.selectedMails = ArrayList(mailHeaders)
        showMoveBottomDialog()
    }

    private fun showMoveBottomDialog() {
        val context = context
        // Offline, a snackbar is shown instead of the dialog. With no context, the check is
        // skipped.
        if (context != null && !ConnectivityChecker(context).isConnected()) {
            showErrorSnackbarRes(R.string.no_network_connection)
            return
        }
        val dialogFragment = MoveToFolderBottomDialogFragment.newInstance(viewModel.currentFolder)
        dialogFragment.setTargetFragment(this, 12)
        activity?.supportFragmentManager?.let {
            dialogFragment.show(it, "moveToBottomDialogFragment")
        }
    }

    override fun onHeaderClick(view: View, mailHeader: MailHeaderModelUi) {
        mailListAdapter?.setMailSelected(mailHeader, !mailHeader.selected)
    }

    override fun onHeaderLongClick(view: View, mailHeader: MailHeaderModelUi): Boolean {
        // HomeFragment's detail menu gets the selection state from before the toggle. Returning
        // true consumes the long click.
        homeFragment?.updateDetailMenu(mailHeader.selected)
        mailListAdapter?.setMailSelected(mailHeader, !mailHeader.selected)
        return true
    }

    override fun onHeaderMenuClick(checkbox: View) {
        mailListAdapter?.setAllSelected((checkbox as AppCompatCheckBox).isChecked)
    }

    override fun onSpamChanged(spam: Boolean, mailHeaders: List<MailHeaderModelUi>) {
        val context = context
        // Offline, the signal is not sent. Otherwise the message uses the plural for the list
        // size, and the mails are deselected after the signal is queued.
        if (context != null && !ConnectivityChecker(context).isConnected()) {
            showErrorSnackbarRes(R.string.no_network_connection)
            return
        }
        val signalValue = if (spam) SignalAction.SIGNAL_AS_SPAM else SignalAction.SIGNAL_AS_NOT_SPAM
        val text = if (spam)
            context?.resources?.getQuantityString(R.plurals.action_spam, mailHeaders.size)
        else
            context?.resources?.getQuantityString(R.plurals.action_ham, mailHeaders.size)
        signalMailHeaders(signalValue, text ?: "", mailHeaders)
        mailListAdapter?.setMailsSelected(mailHeaders, false)
    }

    override fun onItemsSelected(mailHeaders: List<MailHeaderModelUi>) {
        val context = context
        // The sending folder is exempt from the offline check.
        if (context != null && !ConnectivityChecker(context).isConnected() && !viewModel.currentFolder.isSendingFuncName) {
            showErrorSnackbarRes(R.string.no_network_connection)
            return
        }
        val headers = mailHeaders.toList()
        // Trash asks for confirmation before deleting permanently. The sending folder deletes at
        // once, with no undo. Drafts delete without moving to trash. Every other folder moves the
        // mails to trash.
        when {
            viewModel.currentFolder.isTrashFuncName -> confirmDeleteMails(headers)

            viewModel.currentFolder.isSendingFuncName -> {
                viewModel.deleteMails(
                    headers,
                    false,
                    true
                )
            }

            else -> deleteMails(headers, !viewModel.currentFolder.isDraftFuncName)
        }
        mailListAdapter?.setMailsSelected(mailHeaders, false)
    }

    /**
     * Flags or unflags the given mails, with a Snackbar allowing the user to undo it.
     *
     * @param flag True to flag the mails, false to unflag them.
     * @param mailHeaders List of mail headers to flag or unflag depending on the [flag] parameter.
     */
    override fun onFlagChanged(flag: Boolean, mailHeaders: List<MailHeaderModelUi>) {
        val mailsMarkedText = context?.resources?.let {
            if (flag) {
                it.getQuantityString(R.plurals.action_flagged, mailHeaders.size)
            } else {
                it.getQuantityString(R.plurals.action_unflagged, mailHeaders.size)
            }
        }
        // When flagging, mails that are already flagged are left out of both lists.
        val (mailsToUpdate, mailIds) = splitByFlag(flag, mailHeaders)
        showSnackbar(mailsMarkedText ?: "",
            {
                // In local-only mode, apply and undo both flip the same headers in place. Flipping
                // twice brings them back: a mail flagged by apply is unflagged again by undo.
                if (pagedCache.isLocalOnly()) {
                    toggleFlags(mailsToUpdate)
                } else {
                    viewModel.applyFlagState(flag, mailsToUpdate, mailIds, true)
                }
            },
            {
                if (pagedCache.isLocalOnly()) {
                    toggleFlags(mailsToUpdate)
                } else {
                    viewModel.applyFlagState(!flag, mailsToUpdate, mailIds, true)
                }
            })
        {
            // The trailing lambda commits the change with sendToServer = true and passes along
            // whether the list is local-only.
            viewModel.changeFlagState(flag, mailsToUpdate, mailIds, pagedCache.isLocalOnly(), true)
        }
    }

    /**
     * Splits the given mail headers into the mails to update and their identifiers.
     * When flagging, the mails that are already flagged are left out.
     */
    private fun splitByFlag(
        flag: Boolean,
        mailHeaders: List<MailHeaderModelUi>
    ): Pair<List<MailHeaderModelUi>, List<MailId>> {
        val mailIds = ArrayList<MailId>()
        val mailsToUpdate = ArrayList<MailHeaderModelUi>()
        // For example, flagging [A flagged, B unflagged] returns ([B], [B's id]). Unflagging the
        // same two returns both mails in both lists.
        for (mailHeader in mailHeaders) {
            if (flag) {
                if (!mailHeader.flagged) {
                    mailIds.add(mailHeader.id)
                    mailsToUpdate.add(mailHeader)
                }
                continue
            }
            mailIds.add(mailHeader.id)
            mailsToUpdate.add(mailHeader)
        }
        return Pair(mailsToUpdate, mailIds)
    }

    /**
     * Toggles the flag of the given mail headers.
     *
     * @param mailHeaders The list of mail headers whose flag is toggled.
     * @return The same mail headers, with their flag toggled.
     */
    private fun toggleFlags(mailHeaders: List<MailHeaderModelUi>): List<MailHeaderModelUi> {
        // The headers are changed in place. The returned list holds the same objects, and the
        // callers in this class ignore it.
        val list = mailHeaders.map { headerUi ->
            headerUi.flagged = !headerUi.flagged
            headerUi
        }
        return list
    }

    override fun onReadChanged(read: Boolean, mailHeaders: List<MailHeaderModelUi>) {
        val mailsMarkedText =
            context?.resources?.getQuantityString(
                if (read) R.plurals.action_read else R.plurals.action_unread,
                mailHeaders.size
            ) ?: ""

        // Marking as unread keeps only the mails that are read now. Marking as read keeps every
        // mail in the second list and only the unread ones in the first, the one toggled locally.
        // For example, marking 3 mails unread when 1 is already unread updates 2.
        val (allMails, notReadYet) = splitByReadState(read, mailHeaders)
        // In local-only mode the first list is flipped in place, once to apply and once more to
        // undo. Otherwise the second list is sent to the view model with the requested state, and
        // undo sends it with the opposite state.
        showSnackbar(mailsMarkedText,
            {
                if (pagedCache.isLocalOnly()) {
                    toggleReadStates(allMails)
                } else {
                    viewModel.applyReadState(
                        read,
                        notReadYet,
                        true
                    )
                }
            },
            {
                if (pagedCache.isLocalOnly()) {
                    toggleReadStates(allMails)
                } else {
                    viewModel.applyReadState(
                        !read,
                        notReadYet,
                        true
                    )
                }
            },
            {
                viewModel.changeReadState(read, notReadYet, pagedCache.isLocalOnly(), true)
            }
        )
    }

    /**
     * Selects the mail headers whose read state has to change.
     *
     * @param read The read state to apply.
     * @param mailHeaders The list of mail headers to filter.
     * @return A pair of two lists: when marking as read, the unread mail headers and all of them;
     *  when marking as unread, the ones that are already read, in both.
     */
    private fun splitByReadState(
        read: Boolean,
        mailHeaders: List<MailHeaderModelUi>
    ): Pair<MutableList<MailHeaderModelUi>, MutableList<MailHeaderModelUi>> {
        val allMails = mutableListOf<MailHeaderModelUi>()
        val notReadYet = mutableListOf<MailHeaderModelUi>()

        // For example, marking [A read, B unread] as unread puts only A in both lists. Marking
        // them as read gives [B] and [A, B].
        mailHeaders.forEach { header ->
            if (!read) {
                if (!header.unread) {
                    allMails.add(header)
                    notReadYet.add(header)
                }
            } else {
                if (header.unread) allMails.add(header)
                notReadYet.add(header)
            }
        }

        return Pair(allMails, notReadYet)
    }

// endregion "List"

// region "Search"

    override fun getBinding(): ViewDataBinding = binding

    /**
     * Perform the search query and keep it in the main view model.
     * Check if the query has at least three characters, otherwise show an error message.
     *
     * @param query String containing the query to search for
     * @param lifecycleOwner The lifecycle owner to which the adapter should be attached.
     */
    fun performSearch(query: String?, lifecycleOwner: LifecycleOwner) {
        Logger.d("SearchView / user want to search for query : $query")
        // A lateinit property read before it is set throws this exception. The search is then
        // retried 500 ms later on the main looper with the query stored in the main view model. If
        // a property is still unset, that retry fails the same way and schedules another.
        try {
            if (query != null) {
                // The query is stored before the length check, so even a query that is too short
                // is kept.
                mainViewModel.setCurrentEmail(query)
                if (query.length >= 3) {
                    // The old rows are cleared before the search is started, so results from the
                    // previous query are not shown.
                    mailListAdapter?.submitData(lifecycleOwner.lifecycle, PagingData.empty())
                    binding.layoutNoMail.visibility = View.GONE
                    viewModel.searchMailHeaders(query)
                } else {
                    if (activity != null) {
                        ViewUtils.hideKeyboard(view, activity)
                    }
                    showErrorSnackbarRes(R.string.error_search_limit)
                }
            }
            else {
                activity?.let { ViewUtils.hideKeyboard(view, it) }
                showErrorSnackbarRes(R.string.error_search_limit)
            }
        } catch (e: UninitializedPropertyAccessException) {
            Logger.d("SearchView / Exception : ${e.message}")
            Handler(Looper.getMainLooper()).postDelayed({
                retrySearch()
            }, 500L)
        }
    }

    /**
     * Retry a search with the query kept by the main view model.
     */
    private fun retrySearch() {
        val query = mainViewModel.getCurrentEmail()
        performSearch(query, viewLifecycleOwner)
    }

// endregion "Search"

// region "Action"

    /**
     * Runs the selection action matching the given menu item ID, after asking for a
     * confirmation when many e-mails are selected.
     *
     * @param menuItemId Identifier associated with the menu item that has been selected by the user
     *
     * @return True if the selected menu item matches one of the selection actions, false otherwise.
     */
    private fun handleItemAction(menuItemId: Int): Boolean {
        return when (menuItemId) {
            R.id.delete_mail_action -> {
                // Deleting goes through onItemsSelected, which picks trash confirmation, direct
                // deletion or undoable deletion based on the folder.
                confirmLargeAction { onItemsSelected(viewModel.selectedMailHeaders) }
                true
            }

            R.id.read_state_action -> {
                confirmLargeAction {
                    mailListAdapter?.let {
                        // If any selected mail is read, the whole selection is marked unread.
                        // Otherwise it is marked read.
                        onReadChanged(!it.hasReadMail(), viewModel.selectedMailHeaders)
                    }
                }
                true
            }

            R.id.move_to_folder_action -> {
                confirmLargeAction { onItemsDeleted(viewModel.selectedMailHeaders) }
                true
            }

            R.id.archive_action -> {
                confirmLargeAction {
                    val bundle = Bundle()
                    // Archiving reuses the move path with the archive folder's functional name.
                    // The literal SF_ARCHIVE name selects the fixed archive text.
                    bundle.putString("functionalName", SystemFolder.SF_ARCHIVE.funcName)
                    bundle.putString("name", "SF_ARCHIVE")
                    moveFromBundle(bundle, viewModel.selectedMailHeaders.toMutableList())
                }
                true
            }

            R.id.signal_action -> {
                confirmLargeAction {
                    // Inside the junk folder the action marks mails as not spam; in any other
                    // folder it marks them as spam.
                    if (viewModel.currentFolder == SystemFolder.SF_JUNK.funcName) {
                        onSpamChanged(false, viewModel.selectedMailHeaders)
                    } else {
                        onSpamChanged(true, viewModel.selectedMailHeaders)
                    }
                }
                true
            }

            R.id.flag_mail_action -> {
                confirmLargeAction {
                    mailListAdapter?.let {
                        // If any selected mail is unflagged, the selection is flagged, and only
                        // that case is logged to analytics. Otherwise the selection is unflagged.
                        // The selection is cleared either way.
                        val flag = it.hasUnflaggedMail()
                        if (flag) {
                            analyticsService.logEvent(
                                AnalyticsEvent.ADD_FLAG,
                                mapOf(
                                    AnalyticsParam.VALUE to viewModel.selectedMailHeaders.size,
                                    AnalyticsParam.ACTION_SOURCE to "selection"
                                )
                            )
                        }
                        onFlagChanged(flag, viewModel.selectedMailHeaders)
                        it.clearSelection()
                    }
                }
                true
            }

            else -> false
        }
    }

    /**
     * Displays an alert dialog asking the user to confirm the action
     * if at least 15 e-mails are selected in the list.
     *
     * @param canContinue A callback that will be invoked only if fewer than 15 e-mails are
     * selected or if the user confirmed its action when being asked to do so.
     */
    private fun confirmLargeAction(canContinue: () -> Unit) {
        // A null count counts as 0 and runs at once. For example, 14 selected runs directly, while
        // 15 asks first. Answering no, or having no context, drops the action.
        val count = viewModel.selectedCount.value ?: 0

        if (count < 15) {
            canContinue()
        } else {
            context?.let {
                AlertDialog.Builder(it)
                    .setMessage(getString(R.string.mail_list_warning_action_x_mails, count))
                    .setPositiveButton(R.string.yes) { _, _ ->
                        canContinue()
                    }
                    .setNegativeButton(R.string.action_no, null)
                    .show()
            }
        }
    }

    private fun confirmDeleteMails(mailHeaders: List<MailHeaderModelUi>) {
        // The plural uses the selected count, not the list size. Both buttons clear the selection.
        // Confirming deletes with saveToTrash set to false.
        context?.let { context ->
            val builder = AlertDialog.Builder(context)
            val mailsMarkedText = context.resources
                .getQuantityString(R.plurals.delete_mails, viewModel.selectedCount.value ?: 0)
            builder.setMessage(mailsMarkedText)
            builder.setPositiveButton(context.resources.getString(R.string.delete_permanently)) { dialog, _ ->
                dialog.cancel()
                deleteMails(mailHeaders, false)
                mailListAdapter?.clearSelection()
            }
            builder.setNegativeButton(getString(R.string.cancel).uppercase(Locale.getDefault())) { dialog, _ ->
                dialog.cancel()
                mailListAdapter?.clearSelection()
            }
            builder.setCancelable(false)
            builder.create().show()
        }
    }

    /**
     * Signals the given e-mails as spam or as not spam, with a Snackbar allowing the user to undo it.
     *
     * @param markAction The signal action to apply.
     * @param mailsMarkedText The message displayed in the Snackbar.
     * @param mailHeaders List of e-mails to signal.
     */
    private fun signalMailHeaders(
        markAction: SignalAction,
        mailsMarkedText: String,
        mailHeaders: List<MailHeaderModelUi>
    ) {
        val context = context
        // Offline, the action stops with a snackbar. The list is copied so that later changes to
        // the caller's list do not change what is signalled.
        if (context != null && !ConnectivityChecker(context).isConnected()) {
            showErrorSnackbarRes(R.string.no_network_connection)
        } else {
            val identifiers = mailHeaders.toList()
            var removedItems: List<Pair<Int, MailHeaderModelUi>>? = null
            showSnackbar(mailsMarkedText,
                {
                    // In local-only mode, the rows are removed at once and undo reinserts them at
                    // their recorded positions. Otherwise the view model signals the mails, and
                    // undo calls undeleteMails.
                    if (pagedCache.isLocalOnly()) {
                        removedItems = mailListAdapter?.removeMails(identifiers, viewLifecycleOwner.lifecycle)
                    } else {
                        viewModel.signalMails(
                            identifiers,
                            markAction,
                            true
                        )
                    }
                },
                {
                    if (pagedCache.isLocalOnly()) {
                        mailListAdapter?.addMails(removedItems, viewLifecycleOwner.lifecycle)
                    } else {
                        viewModel.undeleteMails(identifiers)
                    }
                },
                {
                    // The trailing lambda sends the signal with sendToServer = true.
                    viewModel.signalMails(
                        identifiers, markAction, sendToServer = true
                    )
                }
            )
        }
    }

    /**
     * Flips unread in place on the given headers. The returned list is the same objects, and the
     * callers ignore it.
     */
    private fun toggleReadStates(mailHeaders: List<MailHeaderModelUi>): List<MailHeaderModelUi> =
        mailHeaders.map { headerUi ->
            headerUi.unread = !headerUi.unread
            headerUi
        }

// endregion "Action"

// endregion "Bindings"

// region "UX"

// region "Setup"

    private fun setupWindowInsets() {
        // The margins are taken once, before any insets are applied. Each inset pass then sets
        // margin = default + inset instead of adding to the last result. For example, a default of
        // 16 with a bottom bar of 48 gives 64 on every pass, never 112.
        val defaultBottomMarginFabCenter =
            (binding.fabCenter.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        val defaultBottomMargin = (binding.fabEnd.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        val defaultEndMargin = (binding.fabEnd.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val bars = insets.getInsets(
                WindowInsetsCompat.Type.systemBars()
                        or WindowInsetsCompat.Type.displayCutout()
            )

            // Side insets go to the list container, and the top inset goes to the action bar. The
            // bottom inset is taken by the recent-search list, the bottom bar and the two buttons.
            binding.swipeRefreshLayout.setPadding(bars.left, binding.swipeRefreshLayout.paddingTop, bars.right, binding.swipeRefreshLayout.paddingBottom)
            binding.emptyView.mailListActionBar.setPadding(bars.left, bars.top, bars.right, binding.emptyView.mailListActionBar.paddingBottom)

            binding.recentSearchRecyclerView.setPadding(bars.left, binding.recentSearchRecyclerView.paddingTop, bars.right, bars.bottom)
            binding.searchView.bottomBarLayout.setPadding(
                bars.left,
                binding.searchView.bottomBarLayout.paddingTop,
                bars.right,
                bars.bottom
            )
            binding.fabEnd.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = defaultBottomMargin + bars.bottom
                rightMargin = defaultEndMargin + bars.right
            }
            binding.fabCenter.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = defaultBottomMarginFabCenter + bars.bottom
            }

            // Returning CONSUMED stops the insets from being passed on to child views, which
            // already receive the padding and margins set above.
            WindowInsetsCompat.CONSUMED
        }
    }

    private fun onSearchCollapsed() {
        Logger.d("Collapse SearchView")
        // The search rows are cleared first. Search then stops, and the stored query is emptied so
        // it is not restored when the menu is rebuilt.
        mailListAdapter?.submitData(viewLifecycleOwner.lifecycle, PagingData.empty())
        viewModel.stopSearch()
        mainViewModel.setCurrentEmail("")
    }

// endregion "Setup"

// region "Update"

    override fun onBackPressed() {
        // In selection mode, Back ends the selection. On a tablet in landscape it also reopens the
        // mail in the detail pane. Outside selection, HomeFragment handles Back.
        if (selectionModeValue) {
            clearSelection()
            if (MailUtils.isTabletLandscapeFragment(this)) {
                refreshOpenedMail()
            }
        } else {
            homeFragment?.handleBackInTablet(false)
        }
    }

    private fun refreshOpenedMail() {
        mailListAdapter?.let {
            reopenMail(it.snapshot().items)
        }
    }

    private fun reopenMail(mailHeaderList: List<MailHeaderModelUi>) {
        if (MailUtils.isTabletLandscapeFragment(this)) {
            val openedMail = homeFragment?.getSelectedMailHeader()
            // The opened mail is looked up among the loaded rows by unique id. Nothing happens if
            // it is not loaded, if the folder is drafts, or if no mail is open.
            val mailHeader = mailHeaderList.firstOrNull { it.id.uniqueId == openedMail?.id?.uniqueId }
            if (mailHeaderList.isNotEmpty() && !viewModel.currentFolder.isDraftFuncName && openedMail != null && mailHeader != null) {
                val mailPosition = mailHeaderList.indexOf(mailHeader)
                val uniqueIdList = ArrayList(mailHeaderList.map { it.id.uniqueId })
                homeFragment?.openMailDetailPager(
                    mailHeader = mailHeader,
                    mailPosition = mailPosition,
                    uniqueIdList = uniqueIdList,
                    targetFragment = this
                )
                // Reopening a mail also marks it read when it is unread.
                markAsRead(mailHeader)
            }
        }
    }

    private fun markAsRead(mailHeader: MailHeaderModelUi) {
        if (mailHeader.unread) {
            // The flag is flipped on the header first, so the row shows as read before the view
            // model reports back.
            mailHeader.unread = !mailHeader.unread
            viewModel.changeReadState(true, listOf(mailHeader), true, true)
        }
    }

    private fun updateActionMenu(actionMenu: ActionMenu) {
        // Move is offered only during selection, and never in drafts, junk or sending.
        actionMenu.updateItem(
            id = R.id.move_to_folder_action,
            isVisible = (viewModel.selectionMode.get()
                    && !viewModel.currentFolder.isDraftFuncName
                    && !viewModel.currentFolder.isJunkFuncName
                    && !viewModel.currentFolder.isSendingFuncName)
        )

        actionMenu.updateItem(
            id = R.id.delete_mail_action,
            isVisible = viewModel.selectionMode.get()
        )

        // The read action reads "mark as unread" whenever a selected mail is read, matching the
        // choice made in handleItemAction.
        val title = if (mailListAdapter?.hasReadMail() == true)
            getString(R.string.mark_as_unread)
        else
            getString(R.string.mark_as_read)

        actionMenu.updateItem(
            id = R.id.read_state_action,
            isVisible = viewModel.selectionMode.get()
                    && !viewModel.currentFolder.isDraftFuncName
                    && !viewModel.currentFolder.isSendingFuncName,
            title = title
        )
        // In junk the signal item offers "not spam", elsewhere "spam". A null count uses the
        // singular form.
        val (flag, icon) = if (viewModel.currentFolder.isJunkFuncName) {
            resources.getQuantityString(R.plurals.mark_as_ham, viewModel.selectedCount.value ?: 1) to R.drawable.ic_ham
        } else {
            resources.getQuantityString(R.plurals.mark_as_spam, viewModel.selectedCount.value ?: 1) to R.drawable.ic_spam
        }
        // Signalling also requires search to be visible, and it is never offered in the sending
        // folder.
        actionMenu.updateItem(
            id = R.id.signal_action,
            isVisible = viewModel.isSearchVisible()
                    && viewModel.selectionMode.get()
                    && !viewModel.currentFolder.isSendingFuncName,
            title = flag,
            iconId = icon
        )
        mailListAdapter?.let {
            // The flag item is updated only while the adapter exists. It offers flagging when any
            // selected mail is unflagged and unflagging otherwise, matching handleItemAction.
            val (flag, icon) = if (it.hasUnflaggedMail()) {
                getString(R.string.add_flag) to R.drawable.ic_flag_green
            } else {
                getString(R.string.unflag) to R.drawable.ic_flag_grey
            }
            actionMenu.updateItem(
                id = R.id.flag_mail_action,
                isVisible = viewModel.selectionMode.get()
                        && !viewModel.currentFolder.isTrashFuncName
                        && !viewModel.currentFolder.isSendingFuncName,
                title = flag,
                iconId = icon
            )
        }
        // The archive item is always hidden.
        actionMenu.updateItem(
            id = R.id.archive_action,
            isVisible = false
        )
    }

// endregion "Update"

// endregion "UX"

// region "Data"

// region "Persistence"

    override fun onIntentReceived(data: Intent?) {
        // A moved or deleted mail is reported with its unique id and a FolderState. When both are
        // present, the action is replayed through applyMailAction.
        if (data != null && data.getBooleanExtra(ArgumentKey.ARG_MOVED_OR_DELETED.key, false)) {
            val uniqueId: String? = data.getStringExtra(ArgumentKey.ARG_UNIQUE_ID.key)
            val flagState: FolderState? = data.getSerializableExtra(ArgumentKey.ARG_MAIL_ACTION.key)
                    as? FolderState
            if (flagState != null && uniqueId != null) {
                applyMailAction(flagState, uniqueId)
            }
            if (mailListAdapter != null) {
                viewModel.dataStateLive.value?.let { pagingData ->
                    pagingData.filter { mailHeader ->
                        mailHeader.id.uniqueId != uniqueId
                    }
                }
            }
        } else if (data != null &&
            (data.hasExtra(ArgumentKey.ARG_FLAG_STATE.key)
                    || data.hasExtra(ArgumentKey.ARG_UNREAD_STATE.key))
        ) {
            // A flag or read change is reported with only the extras that changed. An absent extra
            // is passed as null, and a missing id is passed as an empty string.
            val staleId: String? = data.getStringExtra(ArgumentKey.ARG_UNIQUE_ID.key)
            val readState: Boolean? =
                if (data.hasExtra(ArgumentKey.ARG_UNREAD_STATE.key))
                    data.getBooleanExtra(ArgumentKey.ARG_UNREAD_STATE.key, false)
                else
                    null
            val flagState: Boolean? =
                if (data.hasExtra(ArgumentKey.ARG_FLAG_STATE.key))
                    data.getBooleanExtra(ArgumentKey.ARG_FLAG_STATE.key, false)
                else
                    null
            viewModel.changeFlagStateInternal(staleId ?: "", readState, flagState)
        }
    }

// endregion "Persistence"

// endregion "Data"

// region "To delete or review"

    private fun openNotificationMail(messageId: Long, folderFuncName: String, mailListFragment: MailListFragment) {
        // The unique id is built from the notification's message id and folder. The pager opens on
        // that single mail with no header and is told it came from a notification.
        val uniqueId = MailHeaderMapper.uniqueId(messageId, folderFuncName)

        mailListFragment.homeFragment?.openMailDetailPager(
            mailHeader = null,
            mailPosition = 0,
            uniqueIdList = arrayListOf(uniqueId),
            fromNotification = true
        )
    }

    private fun openMailDelayed(
        messageId: Long,
        folderFuncName: String,
        mailListFragment: MailListFragment
    ) {
        // Posted on the main looper 500 ms after openFolder calls back.
        Handler(Looper.getMainLooper()).postDelayed({
            openNotificationMail(
                messageId,
                folderFuncName,
                mailListFragment
            )
        }, 500L)
    }

// endregion "To delete or review"

}
