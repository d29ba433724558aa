package com.talnora.mailanddrive.fragment

import android.app.Activity
import android.app.Dialog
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
import android.view.ViewTreeObserver
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import cf.MailListViewModel
import cf.MainViewModel
import com.bumptech.glide.Glide
import com.google.firebase.perf.metrics.Trace
import com.laposte.lapostenet.R
import com.talnora.mailanddrive.MailApp
import com.talnora.mailanddrive.activity.MainActivity
import com.talnora.mailanddrive.activity.SendMailActivity
import com.talnora.mailanddrive.activity.WebViewActivity
import com.talnora.mailanddrive.model.modelUi.FolderModelUi
import com.talnora.mailanddrive.model.modelUi.MailHeaderModelUi
import com.talnora.mailanddrive.model.response.ComposeMailMode
import com.talnora.mailanddrive.model.response.MailId
import com.talnora.mailanddrive.model.response.SignalAction
import com.talnora.mailanddrive.model.response.SystemFolder
import com.talnora.mailanddrive.model.response.isArchiveFuncName
import com.talnora.mailanddrive.model.response.isCategory
import com.talnora.mailanddrive.model.response.isDraftFuncName
import com.talnora.mailanddrive.model.response.isJunkFuncName
import com.talnora.mailanddrive.model.response.isSendingFuncName
import com.talnora.mailanddrive.model.response.isTrashFuncName
import com.talnora.mailanddrive.model.response.isUser
import com.talnora.mailanddrive.model.response.isVirtual
import java.util.ArrayList
import java.util.Locale
import m0.b
import m0.r0_2
import pd.AnalyticsEvent
import pd.AnalyticsParam
import pd.AnalyticsService
import qi.Logger
import sa.c_2
import te.SharedPreferencesAccess
import te.SharedPreferencesHelper
import ue.ActionType
import ue.ArgKey
import ue.KeyboardUtils
import ue.MailActionResult
import ue.MailActionsListener
import ue.MailErrorNotifier
import ue.MailItemListener
import ue.MailSelectionListener
import ue.NetworkUtils
import ue.SwipeActionHelper
import ue.asLiveData
import ue.observeChanges
import vc.AdListener
import ve.FolderAdapter
import ve.MailBulkActionListener
import ve.MailListAdapter
import xd.PagedCache
import xe.ScreenTracker
import xe.isDualPane
import xe.setVisibleIf
import yd.ActivityMainBindingImpl
import yd.FragmentMailListBinding
import ze.ChildFragmentListener

/**
 * Acts as the listener for the adapter's item, selection and bulk-action callbacks and for child
 * fragments, so those callers drive most of the methods below.
 */
class MailListFragment : BaseFragment(), MailItemListener, MailSelectionListener,
    MailBulkActionListener,
    MailActionsListener, ChildFragmentListener {

    /**
     * Assigned in onCreateView; every view access goes through it, so no member that touches views
     * may run before onCreateView.
     */
    private lateinit var binding: FragmentMailListBinding
    /**
     * Scoped to this fragment by ViewModelProvider(this), while mainViewModel is scoped to the
     * activity and shares the search query, UI config and display settings with MainActivity.
     */
    private lateinit var viewModel: MailListViewModel
    private lateinit var mainViewModel: MainViewModel
    /**
     * Created only in setupRecyclerView; reading it earlier throws
     * UninitializedPropertyAccessException, which searchMails catches and retries.
     */
    private lateinit var adapter: MailListAdapter
    /**
     * Only read in onActivityResult, and only when it is not null, to bump the message count of
     * the selected folder.
     */
    private var folderAdapter: FolderAdapter? = null

    /**
     * Public lateinit, so it must be set from outside before setupRecyclerView passes it to the
     * adapter or a flag action logs an event.
     */
    lateinit var analyticsService: AnalyticsService

    /**
     * Public lateinit; isEnabled() picks between the adapter path and the view model path in every
     * bulk action, so it must be set before the first action.
     */
    lateinit var pagedCache: PagedCache

    /**
     * Top padding of the mail list in pixels: the ad banner height when ads are enabled, plus the
     * select-all bar height while any mail is selected.
     */
    private var bannerHeight: Float = 0f
    /**
     * apiCallDone and page mirror the last apiCallState emission; page is only logged, in the
     * insertion callback.
     */
    private var apiCallDone = false
    /**
     * Started in onViewCreated when the folder argument is present and stopped on each
     * apiCallState emission.
     */
    private lateinit var mailRefreshDurationTrace: Trace
    /**
     * Set to true only by onAdLoaded; the 5-second fallback check in loadAdvertisement reads it to
     * decide whether to show the local banner.
     */
    private var bannerDisplayed = false
    private var page = 1
    /**
     * Holds the toolbar title taken when selection mode turns on, so the same text can be put back
     * when selection mode turns off.
     */
    var queryText: String = ""

    /**
     * Registered in onStart and removed in onStop. When selectionMode().d() is true it saves the
     * activity toolbar title into queryText and shows the selected-count title; otherwise it
     * restores queryText as the title. Nothing happens unless the host is a MainActivity.
     */
    private val propertyChangedCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(observable: Observable, propertyId: Int) {
            if (activity != null && activity is MainActivity) {
                val mainActivity = activity as MainActivity
                if (viewModel.selectionMode().d()) {
                    queryText = (mainActivity.getBinding() as ActivityMainBindingImpl)
                        .toolbarConfiguration?.title as String
                    updateSelectedTitle(viewModel.selectedCount.e())
                } else {
                    mainActivity.setToolbarTitle(queryText)
                }
            }
        }
    }

    /**
     * Wraps the selectionMode().d() check that onCloseSelection reads twice.
     */
    private fun isSelectionMode(): Boolean = viewModel.selectionMode().d()

    override fun getBinding(): ViewDataBinding = binding

    /**
     * Uses adLoading as a guard: it proceeds only when adLoading().e() equals false (a null value
     * does not match), then sets it to true so a second call cannot start another load. The flag
     * goes back to false on failure, on load, or when the timeout fallback fires. If ads are
     * disabled nothing happens; with no context the local banner is shown at once.
     */
    private fun loadAdvertisement() {
        if (viewModel.adLoading().e() == false) {
            viewModel.adLoading().l(true)
            Logger.debug("advertisement => Load ad on MailListFragment")
            if (viewModel.isAdEnabled()) {
                val bannerContainer = binding.advertisement
                val ctx = context
                if (ctx != null) {
                    // Falls back to the local banner when no ad was displayed after 5 seconds
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (!bannerDisplayed) {
                            viewModel.adLoading().l(false)
                            loadFallbackBanner(bannerContainer)
                        }
                    }, 5000L)
                    // The activity's simple class name is passed as the instance key, not this
                    // fragment's name.
                    val instanceKey = MainActivity::class.java.simpleName
                    // The container's current layout width and height are the requested banner
                    // size, which is why setupScrollListeners waits for a global layout pass
                    // before calling this.
                    viewModel.loadBanner(
                        ctx,
                        bannerContainer.layoutParams.width,
                        bannerContainer.layoutParams.height,
                        instanceKey,
                        object : AdListener() {
                            // A failed request clears the loading guard and shows the local banner
                            // instead.
                            override fun onAdFailed(adError: Exception?) {
                                viewModel.adLoading().l(false)
                                loadFallbackBanner(bannerContainer)
                                Logger.debug("Banner Failed to load with message => ${adError?.message}")
                            }

                            override fun onAdSizeChanged(size: Pair<Int, Int>?) {
                                Logger.debug("Banner size w pixel ${size?.first} : h pixel ${size?.second}")
                            }

                            // A loaded view replaces any earlier ad views and is centred in the
                            // container with its layout params; a null view falls back to the
                            // local banner. bannerDisplayed is set even for a null view, so the
                            // timeout fallback will not run afterwards.
                            override fun onAdLoaded(view: View?, nbAds: Int) {
                                viewModel.adLoading().l(false)
                                bannerDisplayed = true
                                if (view != null) {
                                    removeAdViews(bannerContainer)
                                    view.layoutParams = bannerContainer.layoutParams
                                    Logger.debug("advertisement => STATE CHANGE || adapter count = ${adapter.itemCount}")
                                    bannerContainer.addView(
                                        view, RelativeLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT
                                        ).apply {
                                            addRule(RelativeLayout.CENTER_IN_PARENT)
                                        }
                                    )
                                    bannerContainer.requestLayout()
                                } else {
                                    loadFallbackBanner(bannerContainer)
                                }
                            }
                        }
                    )
                } else {
                    loadFallbackBanner(bannerContainer)
                }
            }
        }
    }

    // Removes every child that is not a ConstraintLayout
    private fun removeAdViews(adContainer: RelativeLayout) {
        val indexes = mutableListOf<Int>()
        for (i in 0..adContainer.childCount) {
            // ConstraintLayout children are kept and null children are skipped; every other child
            // index is collected for removal.
            if (adContainer.getChildAt(i) !is ConstraintLayout && adContainer.getChildAt(i) != null) {
                indexes.add(i)
            }
        }
        indexes.forEach {
            adContainer.removeViewAt(it)
        }
    }

    /**
     * Clears existing ad views, then adds a full-width, wrap-content image, centred vertically,
     * whose picture Glide loads from fallbackBannerUrl(). A tap opens WebViewActivity with a fixed
     * URL when the network is available, otherwise shows the no-network message. With no context
     * nothing is added.
     */
    private fun loadFallbackBanner(adContainer: RelativeLayout) {
        Logger.debug("advertisement => requestLayout()")
        removeAdViews(adContainer)
        context?.let { ctx ->
            val imageView = ImageView(ctx)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            val params = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE) }
            imageView.layoutParams = params
            Glide.with(requireContext()).load(viewModel.fallbackBannerUrl()).h().into(imageView)
            imageView.setOnClickListener {
                if (NetworkUtils.isNetworkAvailable(ctx)) {
                    startActivity(
                        WebViewActivity.newIntent(
                            ctx,
                            "https://www.stamps.example/online-stamp#xtor=CS1-1003-[part]-[MTEL%20generique]-[banniere]-[web]"
                        )
                    )
                } else {
                    showMessageRes(R.string.no_network_connection)
                }
            }
            adContainer.addView(imageView)
        }
    }

    /**
     * Only unread mails are touched: the flag is flipped locally first so the row updates, then
     * commitReadState(true, ...) is called for that single mail. Read mails cause no call.
     */
    private fun markAsRead(mail: MailHeaderModelUi) {
        if (mail.unread) {
            mail.unread = !mail.unread
            viewModel.commitReadState(true, listOf(mail), true, true)
        }
    }

    /**
     * Moves the current selection to the target folder, but only when something is selected and
     * the target differs from the current folder. With pagedCache enabled the mails leave the
     * adapter before the move is requested. Whether or not anything moved, the keyboard is hidden
     * and selection mode ends.
     */
    private fun switchFolder(folderFunctionalName: String, folderDisplayName: String) {
        if (viewModel.selectedMails().isNotEmpty() && viewModel.folderFuncName() != folderFunctionalName) {
            if (pagedCache.isEnabled()) adapter.removeMails(
                viewModel.selectedMails(),
                viewLifecycleOwner.lifecycle
            )
            // The count is taken before moveMails so the confirmation message reports how many
            // mails were selected when the move started.
            val size = viewModel.selectedMails().size
            val selectedMails = viewModel.selectedMails()
            viewModel.moveMails(
                selectedMails,
                viewModel.folderFuncName(),
                folderFunctionalName
            ) {
                if (pagedCache.isEnabled()) pagedCache.clear()
                // Shows the empty state when the selected count is at least the adapter count; for
                // example, moving 3 selected mails out of a 3-item list shows it, while 3 of 10
                // does not.
                updateEmptyState(viewModel.selectedMails().size >= adapter.itemCount)
                val message = buildMoveMessage(folderDisplayName, size)
                showMessage(message)
            }
        }
        KeyboardUtils.hideKeyboard(getBinding().root, activity)
        adapter.exitSelectionMode()
    }

    /**
     * Reads the bundle produced by the move dialog, the folder picker or archive_action. A missing
     * functionalName does nothing; a missing name becomes an empty display name.
     */
    private fun applyFolderSelection(data: Bundle) {
        val functionalName = data.getString("functionalName", null)
        val displayName = data.getString("name", "")

        functionalName?.let {
            switchFolder(it, displayName)
        }
    }

    /**
     * A missing returnCode reads as -1 and missing extras do nothing. returnCode 3 opens the
     * folder picker instead of moving; any other code applies the chosen folder and ends selection
     * mode.
     */
    private fun onMoveToFolderResult(data: Intent?) {
        Logger.debug("Result from MoveToFolder alert dialog")
        val extras = data?.extras
        val activityResult = extras?.getInt("returnCode", -1)
        activityResult?.let {
            if (it != 3) {
                extras?.let { bundle -> applyFolderSelection(bundle) }
                adapter.exitSelectionMode()
            } else {
                showFolderPicker()
            }
        }
    }

    /**
     * The network check runs only when a context is available. The dialog targets this fragment
     * with request code 12, which onActivityResult sends to onMoveToFolderResult.
     */
    private fun showMoveToFolderDialog() {
        context?.let {
            if (!NetworkUtils.isNetworkAvailable(it)) {
                showMessageRes(R.string.no_network_connection)
                return
            }
        }
        val dialog = MoveToBottomDialogFragment.newInstance(viewModel.folderFuncName())
        @Suppress("DEPRECATION")
        dialog.setTargetFragment(this, 12)
        activity?.supportFragmentManager?.let {
            dialog.show(it, "moveToBottomDialogFragment")
        }
    }

    /**
     * Request code 18 brings the result back to onActivityResult: extras apply the chosen folder,
     * no extras reopen the move dialog.
     */
    private fun showFolderPicker() {
        activity?.let {
            val dialog = FolderPickerDialogFragment.newInstance()
                .apply {
                    @Suppress("DEPRECATION")
                    setTargetFragment(this@MailListFragment, 18)
                }
            dialog.show(it.supportFragmentManager, null)
        }
    }

    /**
     * Mutates each mail in place and returns the same objects, so calling it twice on one list
     * restores the original flags; onFlagMails relies on that for both doing and undoing.
     */
    private fun toggleFlaggedList(mails: List<MailHeaderModelUi>): List<MailHeaderModelUi> {
        return mails.map {
            it.flagged = !it.flagged
            it
        }
    }

    /**
     * Same in-place toggle as toggleFlaggedList but for the unread flag; onReadMails uses it for
     * both do and undo.
     */
    private fun toggleUnreadList(mails: List<MailHeaderModelUi>): List<MailHeaderModelUi> {
        return mails.map {
            it.unread = !it.unread
            it
        }
    }

    /**
     * Reads the query back from mainViewModel, where searchMails stored it before it threw.
     */
    private fun retrySearch() {
        searchMails(mainViewModel.searchQuery(), viewLifecycleOwner)
    }

    /**
     * At most one of the two empty layouts is visible: the no-result layout in search mode, the
     * no-mail layout otherwise, and the other is always hidden.
     */
    private fun updateEmptyState(emptyState: Boolean) {
        if (viewModel.isSearchMode()) {
            binding.layoutNoresult.setVisibleIf(emptyState)
            binding.layoutNoMail.setVisibleIf(false)
        } else {
            binding.layoutNoMail.setVisibleIf(emptyState)
            binding.layoutNoresult.setVisibleIf(false)
        }
    }

    /**
     * A null or zero count only logs and leaves the title alone. Above 49 a fixed string is shown;
     * for example 50 gives more_than_selected while 12 gives the selected_items plural for 12.
     * Nothing happens unless the host is a MainActivity.
     */
    private fun updateSelectedTitle(selectedItemCount: Int?) {
        if (selectedItemCount == 0 || selectedItemCount == null) {
            Logger.debug("${MailListFragment::class.java.name} : setSelectedTitle -> invalid selected count $selectedItemCount")
            return
        }
        if (activity != null && requireActivity().resources != null && activity is MainActivity) {
            if (selectedItemCount > 49) {
                (activity as MainActivity).setToolbarTitle(
                    requireActivity().resources.getString(
                        R.string.more_than_selected
                    )
                )
            } else {
                (activity as MainActivity).setToolbarTitle(
                    requireActivity().resources.getQuantityString(
                        R.plurals.selected_items,
                        selectedItemCount,
                        selectedItemCount
                    )
                )
            }
        }
    }

    /**
     * Passes adapter.i the value from r0_2.c.a(), leaves search mode in the view model and clears
     * the shared query, so a later onCreateOptionsMenu does not restore the old search.
     */
    private fun collapseSearch() {
        Logger.debug("Collapse SearchView")
        adapter.i(viewLifecycleOwner.lifecycle, r0_2.c.a())
        viewModel.exitSearchMode()
        mainViewModel.setSearchQuery("")
    }

    /**
     * Only junk, trash and archive can be emptied; any other value, including null, returns before
     * a dialog is built. Junk and archive share the spam message. Confirming checks the network,
     * shows the in-progress message and the empty state, then asks the view model to empty the
     * folder; cancelling tells the view model the request was dropped.
     */
    private fun confirmEmptyFolder(folderName: SystemFolder?) {
        if (folderName != SystemFolder.SF_JUNK && folderName != SystemFolder.SF_TRASH && folderName != SystemFolder.SF_ARCHIVE) return

        context?.let {
            val builder = AlertDialog.Builder(it)
            builder.o(R.string.empty_folder_title)
            when (folderName) {
                SystemFolder.SF_TRASH ->
                    builder.f(R.string.empty_trash_message)

                SystemFolder.SF_JUNK,
                SystemFolder.SF_ARCHIVE ->
                    builder.f(R.string.empty_spam_message)

                else -> Unit
            }

            builder.setPositiveButton(R.string.confirm_action) { dialog, _ ->
                dialog.cancel()
                context?.let { contextFromDialog ->
                    if (NetworkUtils.isNetworkAvailable(contextFromDialog)) {
                        showMessageRes(R.string.delete_in_progress)
                        updateEmptyState(true)

                        viewModel.emptyFolder()
                    } else {
                        showMessageRes(R.string.action_unavailable_no_network)
                    }
                }
            }
            builder.setNegativeButton(R.string.cancel_action) { dialog, _ ->
                dialog.cancel()
                viewModel.cancelEmptyFolder()
            }

            builder.b(false)

            val dialog: Dialog = builder.create()
            dialog.show()
        }
    }

    /**
     * In dual-pane mode only, reopens the mail already shown in the detail pane with the selection
     * as its list, so paging in the detail pane stays within the selected mails. Drafts, an empty
     * selection, no opened mail or an opened mail outside the selection return early. Example:
     * selection [A, B, C] with B open gives position 1 and ids [A, B, C].
     */
    private fun openSelectedMails(selectedMails: List<MailHeaderModelUi>) {
        val safeActivity = activity
        if (safeActivity == null || safeActivity !is MainActivity || !isDualPane()) return
        val mail = safeActivity.getOpenedMail()
        val mailToOpen = selectedMails.find { it.id.uniqueId == mail?.id?.uniqueId }

        if (selectedMails.isEmpty() || isDraftFuncName(viewModel.folderFuncName()) || mail == null || mailToOpen == null) return

        val position = selectedMails.indexOf(mailToOpen)
        val mailsUniqueIds = selectedMails.map { it.id.uniqueId }
        safeActivity.openMail(mailToOpen, position, ArrayList(mailsUniqueIds), this)
        markAsRead(mailToOpen)
    }

    /**
     * Each change of the selected count updates the menu, toolbar, select-all bar, list padding,
     * title and the empty-folder button in that order.
     */
    private fun observeSelection() {
        viewModel.selectedCount.asLiveData().observeChanges(viewLifecycleOwner) { count ->
            activity?.invalidateOptionsMenu()
            val bannerHeight =
                if (viewModel.isAdEnabled()) resources.getDimension(R.dimen.height_add_banner)
                else 0f

            // Toolbar display
            (activity as MainActivity).setSelectedMailsMenuVisible(count > 0)

            // Show/Hide the "Select all" bar
            binding.mailListFrameSelectAll.visibility = if (count > 0) View.VISIBLE else View.GONE

            // Example with ads enabled: padding becomes the ad height plus the select-all height,
            // and the list scrolls up by the select-all height so visible rows stay under the new
            // bar. The padding check keeps repeated counts (1, 2, 3...) from shifting the list
            // again.
            if (count > 0) {
                // Add height for select button
                this.bannerHeight = bannerHeight + resources.getDimension(R.dimen.height_select_all_button)
                if (this.bannerHeight > binding.mailList.paddingTop) {
                    binding.mailList.setPadding(0, this.bannerHeight.toInt(), 0, 0)
                    binding.mailList.scrollBy(
                        0,
                        -resources.getDimension(R.dimen.height_select_all_button).toInt()
                    )
                }

                // The checkbox is ticked when every loaded row is selected, for example 20
                // selected out of 20.
                binding.selectAllCheckBox.isChecked = count == adapter.itemCount
            } else {
                // Count zero drops the select-all height from the padding and scrolls the list
                // back down by the same amount.
                this.bannerHeight = bannerHeight
                binding.mailList.setPadding(0, this.bannerHeight.toInt(), 0, 0)
                binding.mailList.scrollBy(
                    0,
                    resources.getDimension(R.dimen.height_select_all_button).toInt()
                )
            }

            if (count > 0) {
                // The toolbar is set up once per selection session; isSelectionStarted is reset by
                // clearSelection and by each new paging data emission.
                if (!viewModel.isSelectionStarted()) {
                    setupToolbar(activity as MainActivity)

                    (activity as MainActivity).setSelectedMailsMenuVisible(true)
                    viewModel.setSelectionStarted(true)
                }
            }

            (activity as MainActivity).setNoSelection(count == 0)
            updateSelectedTitle(count)

            if (count > 0) {
                viewModel.selectionMode().j(true)
            }

            // In trash, junk or archive the empty folder button follows the selection
            if (isTrashFuncName(viewModel.folderFuncName()) ||
                isJunkFuncName(viewModel.folderFuncName()) ||
                isArchiveFuncName(viewModel.folderFuncName())
            ) {
                // Count above zero calls x() on the empty-folder button; count zero with a
                // non-empty list sets the elevation and calls D(); an empty list leaves the button
                // as it is.
                if (count > 0) {
                    binding.emptyFolderButton.x()
                } else {
                    if (adapter.itemCount > 0) {
                        binding.emptyFolderButton.setElevation(resources.getDimension(R.dimen.fab_elevation))
                        binding.emptyFolderButton.D()
                    }
                }
            }
        }

        // Runs once at setup, not on count changes. Archive is not part of this check, unlike the
        // observer above, so in archive the else branch runs.
        if (isTrashFuncName(viewModel.folderFuncName()) || isJunkFuncName(viewModel.folderFuncName())
        ) {
            binding.composeButton.l()
        } else {
            binding.emptyFolderButton.x()
            binding.composeButton.t()
        }

        // Keeps the checkbox text in step with its state: checked shows the unselect-all label,
        // unchecked the select-all label.
        binding.selectAllCheckBox.setOnCheckedChangeListener { button, isChecked ->
            updateSelectAllLabel(
                button,
                isChecked
            )
        }
    }

    private fun updateSelectAllLabel(button: CompoundButton, checked: Boolean) {
        if (checked) {
            button.text = getString(R.string.mail_list_unselect_all)
        } else {
            button.text = getString(R.string.mail_list_select_all)
        }
    }

    /**
     * The view model records that the popup was shown only from the dialog callback passed to
     * showInfoDialog.
     */
    private fun showNewsletterPopup() {
        showInfoDialog(
            R.string.newsletters_popup_title, R.string.newsletters_popup_message
        ) {
            mainViewModel.setNewsletterPopupShown(true)
        }
    }

    /**
     * Used only in trash. The plural message uses selectedCount, with 0 when it is null.
     * Confirming deletes with markAsTrash false; both buttons end selection mode.
     */
    private fun confirmPermanentDelete(selectedMails: List<MailHeaderModelUi>) {
        context?.let {
            val builder = AlertDialog.Builder(it)
            builder.g(
                it.resources.getQuantityString(
                    R.plurals.delete_mails,
                    viewModel.selectedCount.e() ?: 0
                )
            )
            builder.l(it.resources.getString(R.string.delete_permanently)) { dialog, _ ->
                dialog.cancel()
                deleteMails(selectedMails, false)
                adapter.exitSelectionMode()
            }
            builder.h(getString(R.string.cancel).uppercase(Locale.getDefault())) { dialog, _ ->
                dialog.cancel()
                adapter.exitSelectionMode()
            }
            builder.b(false)

            val dialog: Dialog = builder.create()
            dialog.show()
        }
    }

    // Asks for a confirmation before acting on 15 selected mails or more
    private fun confirmLargeAction(action: () -> Unit) {
        val nbMailToProcess = viewModel.selectedCount.e() ?: 0
        // For example, 14 selected mails run the action at once, while 15 ask first and run it
        // only on yes.
        if (nbMailToProcess < 15) {
            action()
        } else {
            context?.let { ctx ->
                AlertDialog.Builder(ctx)
                    .g(getString(R.string.mail_list_warning_action_x_mails, nbMailToProcess))
                    .setPositiveButton(R.string.yes) { _, _ -> action() }
                    .setNegativeButton(R.string.no, null)
                    .q()
            }
        }
    }

    /**
     * With pagedCache enabled the rows leave the adapter at once and the view model is only called
     * in lateAction; otherwise signalMails runs with updateUi in doAction and again with
     * sendToServer in lateAction. opMails keeps what removeMails returned so undo can put those
     * rows back.
     */
    private fun signalMails(
        action: SignalAction,
        actionLabel: String,
        selectedMails: List<MailHeaderModelUi>
    ) {
        context?.let {
            if (!NetworkUtils.isNetworkAvailable(it)) {
                showMessageRes(R.string.no_network_connection)
                return
            }
        }

        val mails = selectedMails.toMutableList()
        var opMails: List<Pair<Int, MailHeaderModelUi>>? = null

        showUndoSnackbar(
            actionLabel,
            doAction = {
                updateEmptyState(selectedMails.size >= adapter.itemCount)

                if (pagedCache.isEnabled()) {
                    opMails = adapter.removeMails(mails, viewLifecycleOwner.lifecycle)
                } else {
                    viewModel.signalMails(mails, action, updateUi = true)
                }
            },
            undoAction = {
                updateEmptyState(false)
                if (pagedCache.isEnabled()) {
                    adapter.restoreMails(opMails, viewLifecycleOwner.lifecycle)
                } else {
                    viewModel.restoreSignaledMails(mails)
                }
            },
            lateAction = {
                viewModel.signalMails(mails, action, sendToServer = true)
            }
        )
    }

    /**
     * When flagging, only mails not yet flagged go into both lists; when unflagging, every mail
     * does. Example: flagging [A flagged, B unflagged] returns ([B], [B.id]), while unflagging
     * returns ([A, B], [A.id, B.id]).
     */
    private fun partitionByFlag(
        flagged: Boolean,
        mails: List<MailHeaderModelUi>
    ): Pair<List<MailHeaderModelUi>, List<MailId>> {
        val mailsId = mutableListOf<MailId>()
        val mailsObj = if (flagged) {
            mails.filter { mail ->
                (!mail.flagged).also { newValue ->
                    if (newValue) {
                        mailsId.add(mail.id)
                    }
                }
            }
        } else {
            mails.onEach {
                mailsId.add(it.id)
            }
        }

        return Pair(mailsObj, mailsId)
    }

    /**
     * When marking as read, every mail is kept in the second list and only unread mails in the
     * first. When marking as unread, only mails that are
     * currently read are kept. Example: marking [A unread, B read] as unread returns ([B], [B]).
     */
    private fun partitionByRead(
        read: Boolean,
        mails: List<MailHeaderModelUi>
    ): Pair<List<MailHeaderModelUi>, List<MailHeaderModelUi>> {
        val mailsToRead = mutableListOf<MailHeaderModelUi>()
        val obj = if (!read) {
            mails.filter { mail ->
                (!mail.unread).also { newValue ->
                    if (newValue) {
                        mailsToRead.add(mail)
                    }
                }
            }
        } else {
            mailsToRead.addAll(mails)
            mails.filter { it.unread }
        }

        return Pair(obj, mailsToRead)
    }

    /**
     * Forwards to the host only when it is a MainActivity; otherwise nothing happens.
     */
    override fun onChildShown() {
        (activity as? MainActivity)?.onChildShown()
    }

    override fun onChildHidden() {
        (activity as? MainActivity)?.onChildHidden()
    }

    /**
     * Request code 14 comes back to onActivityResult, which may refresh the list and show the sent
     * message.
     */
    override fun onComposeClicked() {
        val intent = SendMailActivity.newIntent(this.context, null, ComposeMailMode.NEW_MAIL)
        startActivityForResult(intent, 14)
    }

    /**
     * In selection mode a click toggles the mail. Otherwise a draft opens in the composer with its
     * message id, folder and offline flag under request code 16; a click in the sending folder
     * starts the pending-actions worker instead of opening anything; any other folder opens the
     * mail with the unique ids from adapter.h().f() as its list.
     */
    override fun onItemClicked(item: View, mail: MailHeaderModelUi, position: Int) {
        Logger.debug("MailListFragment => onItemClicked : User clicked on mail || folder = ${mail.id.folder}, ID = ${mail.id.msgId}")

        if (viewModel.selectionMode().d()) {
            onItemSelected(item, mail)
        } else {
            if (isDraftFuncName(viewModel.folderFuncName())) {
                val intent = SendMailActivity.newIntent(this.context, null, ComposeMailMode.DRAFT)
                intent.putExtra(ArgKey.ARG_MESSAGE_ID.key, mail.id.msgId)
                intent.putExtra(ArgKey.ARG_FOLDER_FUNC_NAME.key, mail.id.folder)
                intent.putExtra(ArgKey.ARG_IS_MAIL_LOCAL.key, mail.offline)
                startActivityForResult(intent, 16)
            } else {
                if (isSendingFuncName(viewModel.folderFuncName())) {
                    val app = activity?.application as MailApp
                    Logger.debug("MappApp -> startPendingActionsWorker -> checkAndResendPendingActions Base")
                    app.startPendingActionsWorker()
                } else {
                    val safeActivity = activity
                    if (safeActivity != null && safeActivity is MainActivity) {
                        safeActivity.openMail(
                            mail,
                            position,
                            ArrayList(adapter.h().f().map { it.id.uniqueId })
                        )
                    }
                }
            }
        }
    }

    /**
     * Flips the mail's current selection through the adapter, which updates selectedCount and so
     * the selection observer.
     */
    override fun onItemSelected(item: View, mail: MailHeaderModelUi) {
        val mode = !mail.selected
        adapter.selectMail(mail, mode)
    }

    /**
     * setNoSelection receives the state before the flip. Returning true consumes the long press so
     * no click follows it.
     */
    override fun onItemLongClicked(item: View, mail: MailHeaderModelUi): Boolean {
        if (activity != null && activity is MainActivity) {
            (activity as MainActivity).setNoSelection(mail.selected)
        }

        val mode = !mail.selected
        adapter.selectMail(mail, mode)
        return true
    }

    /**
     * Checks the network itself, so an offline call returns before the selection is cleared. The
     * label is the spam or ham plural for the mail count, or empty without a context.
     */
    override fun onSignalMails(isSpam: Boolean, selectedMails: List<MailHeaderModelUi>) {
        context?.let {
            if (!NetworkUtils.isNetworkAvailable(it)) {
                showMessageRes(R.string.no_network_connection)
                return
            }
        }

        val fnSignalAction =
            if (isSpam) SignalAction.SIGNAL_AS_SPAM else SignalAction.SIGNAL_AS_NOT_SPAM
        val actionLabel = if (isSpam) {
            context?.resources?.getQuantityString(
                R.plurals.action_spam,
                selectedMails.size
            ).orEmpty()
        } else {
            context?.resources?.getQuantityString(
                R.plurals.action_ham,
                selectedMails.size
            ).orEmpty()
        }

        signalMails(fnSignalAction, actionLabel, selectedMails)
        adapter.selectMails(selectedMails, false)
    }

    /**
     * Offline deletion is refused except in the sending folder. Trash asks for permanent deletion,
     * the sending folder deletes at once with no undo, drafts delete with markAsTrash false and
     * every other folder moves to trash. In every path past the network check these mails are
     * unselected, even while the trash dialog is still open.
     */
    override fun onDeleteMails(selectedMails: List<MailHeaderModelUi>) {
        val ctx = context
        if (ctx != null && !NetworkUtils.isNetworkAvailable(ctx) && !isSendingFuncName(viewModel.folderFuncName())) {
            showMessageRes(R.string.no_network_connection)
            return
        }

        val mails = selectedMails.toMutableList()
        if (isTrashFuncName(viewModel.folderFuncName())) { // if in trash delete permanently
            confirmPermanentDelete(mails)
        } else {
            if (isSendingFuncName(viewModel.folderFuncName())) {
                viewModel.deleteMails(mails, false, true)
            } else {
                deleteMails(mails, !isDraftFuncName(viewModel.folderFuncName()))
            }
        }
        adapter.selectMails(selectedMails, false)
    }

    /**
     * doAction shows the no-mail layout when every loaded row is being deleted, calls the view
     * model with updateUi and, with pagedCache enabled, also removes the rows from the adapter.
     * undoAction hides that layout and restores through both the view model and the adapter.
     */
    private fun deleteMails(mails: List<MailHeaderModelUi>, markAsTrash: Boolean) {
        var opMails: List<Pair<Int, MailHeaderModelUi>>? = null

        val label = context?.resources?.getQuantityString(R.plurals.action_deleted, mails.size).orEmpty()
        showUndoSnackbar(
            label,
            doAction = {
                binding.layoutNoMail.setVisibleIf(mails.size >= adapter.itemCount)
                viewModel.deleteMails(mails, markAsTrash, updateUi = true)
                if (pagedCache.isEnabled()) opMails = adapter.removeMails(mails, viewLifecycleOwner.lifecycle)
            },
            undoAction = {
                binding.layoutNoMail.setVisibleIf(false)
                // Roll back to the state before the delete.
                viewModel.restoreMails(mails)
                if (pagedCache.isEnabled()) adapter.restoreMails(opMails, viewLifecycleOwner.lifecycle)
            },
            lateAction = {
                viewModel.deleteMails(mails, markAsTrash, sendToServer = true)
            }
        )
    }

    /**
     * The label is a plural for the full count, while only the partitioned mails change. With
     * pagedCache enabled both doAction and undoAction flip mailsObj in place; otherwise
     * applyFlagState is called with the flag and then its inverse. lateAction commits with the
     * pagedCache state.
     */
    override fun onFlagMails(flagged: Boolean, mails: List<MailHeaderModelUi>) {
        val actionLabel = if (flagged) {
            context?.resources?.getQuantityString(
                R.plurals.action_flagged,
                mails.size
            )
        } else {
            context?.resources?.getQuantityString(
                R.plurals.action_unflagged,
                mails.size
            )
        }

        val (mailsObj, mailsId) = partitionByFlag(flagged, mails)

        showUndoSnackbar(
            actionLabel ?: "",
            doAction = {
                if (pagedCache.isEnabled()) {
                    toggleFlaggedList(mailsObj)
                } else {
                    viewModel.applyFlagState(flagged, mailsObj, mailsId, true)
                }
            },
            undoAction = {
                if (pagedCache.isEnabled()) {
                    toggleFlaggedList(mailsObj)
                } else {
                    viewModel.applyFlagState(!flagged, mailsObj, mailsId, true)
                }
            },
            lateAction = {
                viewModel.commitFlagState(flagged, mailsObj, mailsId, pagedCache.isEnabled(), true)
            }
        )
    }

    /**
     * Example: marking [A unread, B read] as read gives mailsObj [A] and mailsToRead [A, B]; with
     * pagedCache enabled only A's flag is toggled, while lateAction commits both A and B.
     */
    override fun onReadMails(isRead: Boolean, mails: List<MailHeaderModelUi>) {
        val actionLabel = if (isRead) {
            context?.resources?.getQuantityString(
                R.plurals.action_read,
                mails.size
            ).orEmpty()
        } else {
            context?.resources?.getQuantityString(
                R.plurals.action_unread,
                mails.size
            ).orEmpty()
        }

        val (mailsObj, mailsToRead) = partitionByRead(isRead, mails)

        showUndoSnackbar(
            actionLabel,
            doAction = {
                if (pagedCache.isEnabled()) {
                    toggleUnreadList(mailsObj)
                } else {
                    viewModel.applyReadState(isRead, mailsToRead, true)
                }
            },
            undoAction = {
                if (pagedCache.isEnabled()) {
                    toggleUnreadList(mailsObj)
                } else {
                    viewModel.applyReadState(!isRead, mailsToRead, true)
                }
            },
            lateAction = {
                viewModel.commitReadState(isRead, mailsToRead, pagedCache.isEnabled(), true)
            }
        )
    }

    /**
     * The checkbox state becomes the selection state of every row.
     */
    override fun onCheckboxClicked(checkbox: View) {
        adapter.selectAll((checkbox as AppCompatCheckBox).isChecked)
    }

    override fun onReloadClicked() {
        viewModel.reloadFolder()
    }

    /**
     * In selection mode, clears it and, in dual pane, reopens the displayed mail within what the
     * adapter now reports as selected. Outside selection mode it only tells MainActivity to update
     * its selection mode.
     */
    override fun onCloseSelection() {
        if (isSelectionMode()) {
            clearSelection()
            if (isDualPane())
                refreshSelection()
        } else {
            (activity as MainActivity).updateSelectionMode(isSelectionMode(), false)
        }
    }

    /**
     * Resets isSelectionStarted first so the next selection sets the toolbar up again.
     */
    fun clearSelection() {
        viewModel.setSelectionStarted(false)
        adapter.exitSelectionMode()
    }

    /**
     * Hands the adapter's current h().f() list to openSelectedMails.
     */
    fun refreshSelection() {
        openSelectedMails(adapter.h().f())
    }

    /**
     * Routes results by request code: 18 from the folder picker, 12 from the move dialog, 14 from
     * new compose, 16 from draft editing and 13 and 19 handled directly; any other code goes to
     * the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            18 -> {
                if (resultCode == Activity.RESULT_OK) {
                    data?.extras?.let {
                        applyFolderSelection(it)
                    } ?: run {
                        showMoveToFolderDialog()
                    }
                }
            }

            12 -> {
                if (resultCode == Activity.RESULT_OK) {
                    onMoveToFolderResult(data)
                }
            }

            13 -> {
                if (resultCode == Activity.RESULT_OK) {
                    viewModel.refreshMails(false)
                }
            }

            14, 16 -> {
                if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
                    if (requestCode == 14 || requestCode == 16) {
                        // Only the drafts and sending folders are refreshed, for both OK and
                        // cancelled results.
                        if (isDraftFuncName(viewModel.folderFuncName()) || isSendingFuncName(
                                viewModel.folderFuncName()
                            )
                        ) {
                            viewModel.refreshMails(false)
                        }
                    }

                    if (resultCode == Activity.RESULT_OK) {
                        showMessageRes(R.string.message_sent)
                    }

                    // A draft saved on cancel triggers this check, which shows the
                    // error-notification message when the sending-error notification channel is
                    // not enabled.
                    if (resultCode == Activity.RESULT_CANCELED && data?.getSerializableExtra("Action") == ActionType.SAVE_AS_DRAFT_ACTION) {
                        if (!MailErrorNotifier.isChannelEnabled(
                                requireContext(),
                                resources.getString(R.string.notification_id_errorsending)
                            )
                        )
                            showMessageRes(R.string.sending_error_notification_description)
                    }
                }

                // A result code of 1 adds one to the total message count of the folder adapter's
                // selected row and redraws that row on the UI thread; a negative position is
                // skipped.
                if (resultCode == 1) {
                    folderAdapter?.let { adapter ->
                        adapter.selectedPosition().takeIf { it >= 0 }?.let { position ->
                            (adapter.itemAt(position) as FolderModelUi).let { folderModel ->
                                activity?.runOnUiThread {
                                    folderModel.setTotalMessagesCount(folderModel.totalNbMessage + 1)
                                    adapter.notifyItemChanged(position)
                                }
                            }
                        }
                    }
                }
            }

            19 -> {
                handleIntentResult(data)
            }

            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu, onPrepareOptionsMenu and onOptionsItemSelected are
        // never called for this fragment.
        setHasOptionsMenu(true)
    }

    /**
     * Outside selection mode the toolbar is reset and, when MainActivity was opened from a search
     * with a non-empty query, that query and the expanded state are copied into this view model.
     * Search is hidden in the sending, trash and junk folders.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_mail_actions, menu)
        super.onCreateOptionsMenu(menu, inflater)
        if (!viewModel.selectionMode().d()) {
            activity?.let {
                val mainActivity = it as MainActivity
                mainActivity.resetToolbar()
                if (mainActivity.isOpenedFromSearch() && mainViewModel.searchQuery().isNotEmpty()) {
                    viewModel.setSearchQuery(mainViewModel.searchQuery())
                    viewModel.searchExpanded().n(true)
                }
            }
            if (!isSendingFuncName(viewModel.folderFuncName()) && !isTrashFuncName(viewModel.folderFuncName()) && !isJunkFuncName(
                    viewModel.folderFuncName()
                )
            ) {
                menu.findItem(R.id.action_search)?.isVisible = true
                setupSearchView(menu, viewModel.isSearchMode(), viewModel.searchQuery())
            } else {
                menu.findItem(R.id.action_search)?.isVisible = false
            }
        }
    }

    /**
     * Every bulk action except home goes through confirmLargeAction. Flag flags when any selected
     * mail is unflagged (and logs an analytics event) and unflags otherwise; signal marks as spam
     * everywhere except junk; read state marks as unread only when every selected mail is already
     * read.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> adapter.exitSelectionMode()

            R.id.delete_mail -> confirmLargeAction {
                onDeleteMails(viewModel.selectedMails())
            }

            R.id.flag_mail -> confirmLargeAction {
                val insertAction = adapter.hasUnflaggedSelected()
                if (insertAction) {
                    analyticsService.logEvent(
                        AnalyticsEvent.ADD_FLAG,
                        mapOf(
                            AnalyticsParam.VALUE to viewModel.selectedMails().size,
                            AnalyticsParam.ACTION_SOURCE to "selection"
                        )
                    )
                }
                onFlagMails(insertAction, viewModel.selectedMails())
                adapter.exitSelectionMode()
            }

            R.id.move_to_folder -> confirmLargeAction {
                showMoveToFolderDialog()
            }

            R.id.signal_action -> confirmLargeAction {
                val isSpamAction = viewModel.folderFuncName() != SystemFolder.SF_JUNK.funcName
                onSignalMails(isSpamAction, viewModel.selectedMails())
            }

            R.id.read_state -> {
                confirmLargeAction {
                    val isRead = !adapter.areSelectedRead()
                    onReadMails(isRead, viewModel.selectedMails())
                    adapter.exitSelectionMode()
                }
            }

            R.id.archive_action -> {
                confirmLargeAction {
                    // Reuses the move path with the archive folder; the display name is the enum
                    // name, which buildMoveMessage compares to pick the archive text.
                    val bundle = Bundle().apply {
                        putString(
                            "functionalName",
                            SystemFolder.SF_ARCHIVE.funcName
                        )
                        putString("name", SystemFolder.SF_ARCHIVE.name)
                    }
                    applyFolderSelection(bundle)
                }
            }

            else -> return super.onOptionsItemSelected(item)
        }
        // Returning true marks the item as handled for every branch except the else, which defers
        // to the superclass.
        return true
    }

    // Method to hide the SearchView item when activating the selection mode
    private fun hideSearchItem(menu: Menu) {
        menu.findItem(R.id.action_search)?.isVisible = false
    }

    /**
     * Item visibility follows selectionMode().d() and the folder: move is hidden in drafts, junk
     * and sending; read state in drafts and sending; signal needs canSignal() and is hidden in
     * sending; flag is hidden in trash and sending.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        menu.findItem(R.id.move_to_folder)?.apply {
            isVisible = viewModel.selectionMode().d() &&
                    !isDraftFuncName(viewModel.folderFuncName()) &&
                    !isJunkFuncName(viewModel.folderFuncName()) &&
                    !isSendingFuncName(viewModel.folderFuncName())
        }

        menu.findItem(R.id.delete_mail)?.isVisible = viewModel.selectionMode().d()

        menu.findItem(R.id.read_state)?.apply {
            isVisible =
                viewModel.selectionMode().d() && !isDraftFuncName(viewModel.folderFuncName()) && !isSendingFuncName(
                    viewModel.folderFuncName()
                )
            // The title shows the opposite of the current selection state, matching what
            // onOptionsItemSelected does for the same item.
            setTitle(
                if (adapter.areSelectedRead()) {
                    R.string.mark_as_unread
                } else {
                    R.string.mark_as_read
                }
            )
        }
        menu.findItem(R.id.signal_action)?.apply {
            isVisible = viewModel.canSignal() && viewModel.selectionMode().d() && !isSendingFuncName(
                viewModel.folderFuncName()
            )
            if (viewModel.folderFuncName() == SystemFolder.SF_JUNK.funcName) {
                // The plural uses the selected count, or 1 when it is null, so the title is never
                // built for a null count.
                title = resources.getQuantityString(
                    R.plurals.mark_as_ham, viewModel.selectedCount.e() ?: 1
                )
            } else {
                title = resources.getQuantityString(
                    R.plurals.mark_as_spam, viewModel.selectedCount.e() ?: 1
                )
            }
        }
        menu.findItem(R.id.flag_mail)?.apply {
            isVisible = viewModel.selectionMode()
                .d() && !(isTrashFuncName(viewModel.folderFuncName()) || isSendingFuncName(
                viewModel.folderFuncName()
            ))
            setTitle(
                if (adapter.hasUnflaggedSelected()) {
                    R.string.add_flag
                } else {
                    R.string.unflag
                }
            )
        }
        menu.findItem(R.id.archive_action)?.apply {
            viewModel.selectionMode().d()
            // The archive item stays hidden whatever the selection state.
            isVisible = false
        }
        // In selection mode the count title is reapplied and search is hidden, because
        // onCreateOptionsMenu may have made the search item visible.
        if (viewModel.selectionMode().d()) {
            updateSelectedTitle(viewModel.selectedCount.e())
            hideSearchItem(menu)
        }
    }

    override fun onResume() {
        super.onResume()

        // Refreshes only when refreshing().e() equals false; a null value skips the refresh as
        // well.
        if (viewModel.refreshing().e() == false) {
            viewModel.refreshMails(false)
        }
    }

    /**
     * The binding must exist before the view models are bound to it, and initView runs last so it
     * sees the binding, both view models and the UI config.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        ScreenTracker.track("Fragment : Mail List")
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_mail_list,
            container, false
        )
        binding.lifecycleOwner = viewLifecycleOwner
        viewModel = ViewModelProvider(this, viewModelFactory)[MailListViewModel::class.java]
        mainViewModel =
            ViewModelProvider(requireActivity(), viewModelFactory)[MainViewModel::class.java]
        binding.viewModel = viewModel
        binding.fragment = this
        binding.uiConfig = mainViewModel.uiConfig()

        initView()
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Paired with the removal in onStop, so toolbar titles only change while the fragment is
        // started.
        viewModel.selectionMode().addOnPropertyChangedCallback(propertyChangedCallback)
    }

    /**
     * Order matters: the toolbar is set up, a pending result from MainActivity is handled and
     * cleared so it runs only once, then the folder is set, observers are attached and the list is
     * built. The cast of the activity to MainActivity is not guarded here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            if (it is MainActivity) {
                it.onMailListShown()
                setupToolbar(it)
                it.invalidateOptionsMenu()
            }
        }
        val mainActivity = activity as MainActivity
        mainActivity.getPendingResult()?.let {
            handleIntentResult(it)
        }
        mainActivity.setPendingResult(null)

        // The view model keeps its folder across view re-creation, so a refresh runs only when the
        // argument names a different folder.
        arguments?.getString(ArgKey.ARG_FOLDER_FUNC_NAME.key, "")?.let { folder ->
            val listHasChanged = folder != viewModel.folderFuncName()
            viewModel.setFolderFuncName(folder)
            if (listHasChanged) {
                viewModel.initFolder(folder)
                viewModel.refreshMails(false)
            }
            // User and virtual folders share one trace name each; any other folder gets its name
            // appended, so a folder named abc is traced as list_mail_abc.
            mailRefreshDurationTrace = when {
                isUser(folder) -> {
                    c_2.c().e("list_mail_personal_folder")
                }

                isVirtual(folder) -> {
                    c_2.c().e("list_mail_virtual_folder")
                }

                else -> {
                    c_2.c().e("list_mail_$folder")
                }
            }
            mailRefreshDurationTrace.start()
        }

        observeViewModel()

        // The banner height becomes the list's top padding base, and ad loading is wired only when
        // ads are enabled.
        if (viewModel.isAdEnabled()) {
            bannerHeight = resources.getDimension(R.dimen.height_add_banner)
            setupScrollListeners()
        }

        setupRecyclerView(savedInstanceState != null)
        setupSwipeRefresh()
        observeSelection()

        if (mainViewModel.shouldShowNewsletterPopup()) showNewsletterPopup()
    }

    override fun onStop() {
        super.onStop()
        viewModel.selectionMode().removeOnPropertyChangedCallback(propertyChangedCallback)
    }

    override fun onPause() {
        super.onPause()
        // Dismisses any open undo snackbar when the fragment pauses.
        dismissSnackbar()
    }

    /**
     * Makes the fragment's own toolbar the activity's action bar and binds it, so the menu and
     * titles set later appear on it.
     */
    private fun setupToolbar(activity: MainActivity) {
        activity.setSupportActionBar(binding.toolbarMailList.toolbar)
        activity.bindToolbar(binding.toolbarMailList.toolbar)
    }

    /**
     * Plain messages are always shown. Error messages are shown only in category folders, but
     * loading stops for every error. An expanded search calls x() on the empty-folder button. Each
     * empty-folder request opens the confirmation dialog.
     */
    private fun observeViewModel() {
        viewModel.messages().asLiveData().observeChanges(viewLifecycleOwner) { message ->
            showMessage(message)
        }
        viewModel.errorMessages().asLiveData().observeChanges(viewLifecycleOwner) { errorMessage ->
            if (isCategory(viewModel.folderFuncName())) {
                showMessage(errorMessage)
            }
            viewModel.stopLoading()
        }
        viewModel.searchExpanded().asLiveData().observeChanges(viewLifecycleOwner) { isSearchExpanded ->
            if (!isSearchExpanded) {
                Logger.debug("advertisement => / Load Ad 4 : search change")
            } else {
                binding.emptyFolderButton.x()
            }
        }
        viewModel.emptyFolderRequest().asLiveData().observeChanges(viewLifecycleOwner) { folder ->
            confirmEmptyFolder(folder)
        }
    }

    /**
     * While an undo snackbar is showing, a pull only stops the spinner and dismisses the snackbar
     * instead of refreshing. Otherwise the folder refreshes and the ad reloads.
     */
    private fun onSwipeRefresh(fragment: MailListFragment) {
        ScreenTracker.track("Fragment : Mail List / Swipe to refresh / is Snackbar shown : ${fragment.isSnackbarShown()}")
        if (fragment.isSnackbarShown()) {
            fragment.viewModel.setRefreshing(false)
            fragment.dismissSnackbar()
        } else {
            fragment.viewModel.refreshMails(false)
            fragment.loadAdvertisement()
        }
    }

    private fun setupScrollListeners() {

        binding.mailList.setOnFlingListener(object : RecyclerView.OnFlingListener() {
            override fun onFling(velocityX: Int, velocityY: Int): Boolean {
                // Any non-zero vertical fling sets the button elevation, then calls w() for
                // negative velocity and E() for positive; zero does nothing. Returning false lets
                // the RecyclerView still run its own fling.
                if (velocityY < 0) {
                    binding.emptyFolderButton.setElevation(resources.getDimension(R.dimen.fab_elevation))
                    binding.emptyFolderButton.w()
                } else if (velocityY > 0) {
                    binding.emptyFolderButton.setElevation(resources.getDimension(R.dimen.fab_elevation))
                    binding.emptyFolderButton.E()
                }
                return false
            }

        })

        binding.advertisement.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself on the first layout pass, so the ad is requested
                // once, after the container has its layout size.
                binding.advertisement.viewTreeObserver?.removeOnGlobalLayoutListener(this)

                loadAdvertisement()
                Logger.debug("advertisement => viewTreeObserver")
            }
        })
    }

    /**
     * When expend is true the search item is expanded but focus moves to the swipe layout and the
     * keyboard is hidden. The saved value is then put in the field with the cursor at its end.
     */
    private fun setupSearchView(menu: Menu, expend: Boolean, searchValue: String) {
        val searchMenuItem = menu.findItem(R.id.action_search) as MenuItem
        val searchView = searchMenuItem.actionView as SearchView
        val searchEditText = findSearchEditText(searchView)
        if (expend) {
            searchMenuItem.expandActionView()

            KeyboardUtils.hideKeyboard(activity?.currentFocus, activity)
            searchEditText.clearFocus()
            binding.swipeRefresh.requestFocus()
        }
        searchEditText.setText(searchValue)
        searchEditText.setSelection(searchValue.length)

        searchMenuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            // Returning true from either callback lets the item collapse or expand.
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                collapseSearch()

                return true
            }

            // Entering search clears the shared query, passes adapter.i the value from r0_2.c.a()
            // and hides the banner until updateSearchMode shows it again.
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                Logger.debug("Expand SearchView")
                viewModel.enterSearchMode()
                mainViewModel.setSearchQuery("")
                adapter.i(viewLifecycleOwner.lifecycle, r0_2.c.a())
                Logger.debug("advertisement => GONE || submitList = ${adapter.itemCount}")
                binding.advertisement.visibility = View.GONE
                return true
            }
        })
        // The close button clears the query in both view models and in the field, then reopens the
        // keyboard.
        searchView.findViewById<View>(com.amazon.device.ads.R.id.search_close_btn)
            .setOnClickListener {
                viewModel.setSearchQuery("")
                mainViewModel.setSearchQuery("")
                searchEditText.setText("")
                activity?.let {
                    KeyboardUtils.showKeyboard(view, it)
                }
            }
        searchView.setOnQueryTextListener(
            object : SearchView.OnQueryTextListener {
                // Only non-empty text is stored, so erasing the field by keyboard keeps the last
                // non-empty query in both view models.
                override fun a(newText: String?): Boolean {
                    if (!newText.isNullOrEmpty()) {
                        viewModel.setSearchQuery(newText)
                        mainViewModel.setSearchQuery(newText)
                    }
                    return true
                }

                // Submitting goes through searchMails, which enforces the three-character minimum.
                override fun b(query: String?): Boolean {
                    searchMails(query, viewLifecycleOwner)
                    return true
                }
            }
        )
    }

    /**
     * The spinner follows the view model's refreshing value rather than the widget's own state, so
     * stopping a refresh means setting it in the view model.
     */
    private fun setupSwipeRefresh() {
        binding.swipeRefresh.setOnRefreshListener {
            onSwipeRefresh(this)
        }
        viewModel.refreshing().asLiveData().observeChanges(viewLifecycleOwner) { isRefreshing ->
            binding.swipeRefresh.isRefreshing = isRefreshing
        }
    }

    /**
     * Returns early without a context. The banner starts hidden until refreshList decides its
     * visibility. Swipe labels are computed for each direction from the current folder. Every
     * adapter change that arrives while the fragment is added and not detached calls refreshList.
     */
    private fun setupRecyclerView(screenRotate: Boolean) {

        context ?: run { return }
        binding.advertisement.visibility = View.GONE

        val swipeActionManager = SwipeActionHelper(resources)
        val ltrLabels = swipeActionManager.swipeConfig(
            SwipeActionHelper.SwipeDirection.ltrSwipeAction,
            viewModel.folderFuncName()
        )
        val rtlLabels = swipeActionManager.swipeConfig(
            SwipeActionHelper.SwipeDirection.rtlSwipeAction,
            viewModel.folderFuncName()
        )
        val sharedPref = SharedPreferencesHelper(requireContext())
        val sharedPreferencesHelper = SharedPreferencesAccess(sharedPref)
        adapter = MailListAdapter(
            this, this, viewModel,
            sharedPreferencesHelper.currentAccount(), ltrLabels, rtlLabels,
            analyticsService, resources.getInteger(R.integer.swipe_delay).toLong()
        )
        adapter.registerAdapterDataObserver(object :
            RecyclerView.AdapterDataObserver() {
            override fun b(positionStart: Int, itemCount: Int) {
                super.b(positionStart, itemCount)
                if (isAdded && !isDetached) {
                    refreshList()
                }
            }

            override fun d(positionStart: Int, itemCount: Int) {
                super.d(positionStart, itemCount)
                val layoutManager = binding.mailList.layoutManager as LinearLayoutManager
                val firstItem = layoutManager.W1()

                Logger.debug("ON ITEM RANGE INSERTED $page $positionStart $itemCount $firstItem")
                if (isAdded && !isDetached) {
                    refreshList()
                }
                // When rows are inserted at position 0 while W1() reports 0, s1(0) runs on the
                // list.
                if (positionStart == 0 && firstItem == 0) {
                    binding.mailList.s1(0)
                }
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount)
                if (isAdded && !isDetached) {
                    refreshList()
                }
            }

            override fun f(positionStart: Int, itemCount: Int) {
                super.f(positionStart, itemCount)
                if (isAdded && !isDetached) {
                    refreshList()
                }
            }
        })

        binding.mailList.adapter = adapter
        binding.mailList.h(DividerItemDecoration(context, RecyclerView.VERTICAL))
        (binding.mailList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        binding.mailList.layoutManager?.A1(false)

        // In search mode new paging data reaches the adapter only once the query has at least 3
        // characters. Every emission still applies display settings, resets isSelectionStarted and
        // stores the data in the view model.
        viewModel.mailPagingData().asLiveData().observeChanges(viewLifecycleOwner) { pagingData ->
            if (isAdded && !isDetached) {
                if (!viewModel.isSearchMode() || (viewModel.isSearchMode() && viewModel.searchQuery().length >= 3)) {
                    adapter.i(viewLifecycleOwner.lifecycle, pagingData)
                }
                adapter.setDisplaySettings(mainViewModel.displaySettings())
                viewModel.setSelectionStarted(false)
                viewModel.setCurrentPagingData(pagingData)
            }
        }
        // The empty state is shown for a server error on page 1 with an empty adapter, or for page
        // 1 with zero items; for example page 2 with zero items leaves it unchanged.
        viewModel.apiCallState().asLiveData().observeChanges(viewLifecycleOwner) { state ->
            apiCallDone = state.apiCallDone
            page = state.page
            mailRefreshDurationTrace.stop()
            viewModel.stopLoading()
            val isAPIError = state.serverError != null && state.page == 1 && adapter.itemCount == 0
            val pullToRefreshEmpty = state.page == 1 && state.itemsCount == 0
            if (isAPIError || pullToRefreshEmpty) {
                updateEmptyState(true)
            }
        }
    }

    /**
     * The query is stored in mainViewModel even when it is too short. Fewer than 3 characters or a
     * null query hides the keyboard and shows the length error; otherwise adapter.i is passed the
     * value from r0_2.c.a(), the empty state is cleared and the view model searches. Calling this
     * before the lateinit members are set throws UninitializedPropertyAccessException, which is
     * caught.
     */
    fun searchMails(query: String?, lifecycleOwner: LifecycleOwner) {

        Logger.debug("SearchView / user want to search for query : $query")

        try {
            query?.also {
                // Keep query values in main activity
                mainViewModel.setSearchQuery(query)
                if (query.length < 3) {
                    activity?.let { KeyboardUtils.hideKeyboard(view, it) }
                    showMessageRes(R.string.error_search_limit)
                } else {
                    adapter.i(lifecycleOwner.lifecycle, r0_2.c.a())
                    updateEmptyState(false)
                    viewModel.search(query)
                }

            } ?: run {
                activity?.let { KeyboardUtils.hideKeyboard(view, it) }
                showMessageRes(R.string.error_search_limit)
            }
        } catch (ignored: UninitializedPropertyAccessException) {
            // Retried later once the fragment is fully set up
            Logger.debug("SearchView / Exception : ${ignored.message}")
            // Waits 500 ms on the current thread's looper, then retries with the query saved in
            // mainViewModel.
            Handler().postDelayed({
                retrySearch()
            }, 500L)
        }
    }

    /**
     * Called from every adapter data change, it picks the layout rules for search or normal
     * browsing.
     */
    private fun refreshList() {
        if (viewModel.isSearchMode()) {
            updateSearchMode()
        } else {
            updateStandardMode()
        }
    }

    /**
     * The empty state is allowed only when the query has at least 3 characters, the adapter is
     * empty and no search is in progress. For example a 2-character query with no results never
     * shows it. The banner is visible only when ads are enabled and there are results.
     */
    private fun updateSearchMode() {
        updateEmptyState(false)
        val allowEmptyState = if (viewModel.searchQuery().length >= 3 && adapter.itemCount <= 0) {
            !viewModel.searchInProgress().d()
        } else false
        if (adapter.itemCount > 0 && viewModel.isAdEnabled()) {
            binding.advertisement.visibility = View.VISIBLE
            Logger.debug("advertisement => VISIBLE || observe ForSearchMode -> size = ${adapter.itemCount}")
            updateEmptyState(allowEmptyState)
        } else {
            binding.advertisement.visibility = View.GONE
            Logger.debug("advertisement => GONE || observe ForSearchMode -> size = ${adapter.itemCount}")
            updateEmptyState(allowEmptyState)
        }
    }

    /**
     * The banner depends only on ads being enabled. The sending folder shows the empty state
     * exactly when empty; other folders only clear it when rows exist, leaving it to be set by
     * apiCallState.
     */
    private fun updateStandardMode() {
        Logger.debug("displayListForStandardMode / mailHeaderList.size = ${adapter.itemCount}")
        if (viewModel.isAdEnabled()) {
            binding.advertisement.visibility = View.VISIBLE
            Logger.debug("advertisement => VISIBLE || observe StandardMode -> size = ${adapter.itemCount}")
        } else {
            binding.advertisement.visibility = View.GONE
            Logger.debug("advertisement => GONE || observe StandardMode -> size = ${adapter.itemCount}")
        }
        if (isSendingFuncName(viewModel.folderFuncName())) {
            updateEmptyState(adapter.itemCount == 0)
        } else {
            if (adapter.itemCount > 0) {
                updateEmptyState(false)
            }
        }
        // In trash, junk and archive compose calls l(), and the empty-folder button is shown with
        // elevation only for a non-empty list outside selection mode.
        if (isTrashFuncName(viewModel.folderFuncName()) ||
            isJunkFuncName(viewModel.folderFuncName()) ||
            isArchiveFuncName(viewModel.folderFuncName())
        ) {
            binding.composeButton.l()
            if (adapter.itemCount > 0 && !viewModel.selectionMode().d()) {
                binding.emptyFolderButton.setElevation(resources.getDimension(R.dimen.fab_elevation))
                binding.emptyFolderButton.D()
            } else {
                binding.emptyFolderButton.x()
            }
        }
    }

    override fun onChildClosed() {
        (activity as? MainActivity)?.onChildClosed()
    }

    override fun onChildResult(fragment: Any?) {
        (activity as? MainActivity)?.onChildResult(fragment)
    }

    /**
     * The archive check compares against the enum name that archive_action puts in the bundle; any
     * other folder gets the plural move text for the count with the folder name.
     */
    private fun buildMoveMessage(folder_name: String, initialItemCount: Int): String {
        val actionLabel = if (folder_name == SystemFolder.SF_ARCHIVE.name) {
            getString(R.string.archive_confirmation)
        } else {
            requireActivity().resources.getQuantityString(
                R.plurals.move_to_folder_confirmation,
                initialItemCount, folder_name
            )
        }
        return actionLabel
    }

    /**
     * Both branches look the mail up by unique id first; Single deletes it through the undo flow
     * with its markAsTrash value, and Signal runs the spam or ham action with a count-of-one
     * label. Any other result type does nothing.
     */
    private fun handleMailAction(mailAction: MailActionResult, uniqueId: String) {
        if (mailAction is MailActionResult.Single) {
            viewModel.findMail(uniqueId) { mailHeader ->
                deleteMails(listOf(mailHeader), mailAction.markAsTrash)
            }
        } else if (mailAction is MailActionResult.Signal) {
            val fnSignalAction = mailAction.action
            val actionLabel = if (fnSignalAction == SignalAction.SIGNAL_AS_SPAM) {
                context?.resources?.getQuantityString(R.plurals.action_spam, 1) ?: ""
            } else {
                context?.resources?.getQuantityString(R.plurals.action_ham, 1) ?: ""
            }
            viewModel.findMail(uniqueId) { mailHeader ->
                signalMails(fnSignalAction, actionLabel, listOf(mailHeader))
            }
        }
    }

    /**
     * A moved-or-deleted result runs its action when both the action and the id are present, then
     * calls b on the current paging data with a predicate that excludes that id. A flag or unread
     * result updates the mail state, passing null for a missing extra and an empty id when none
     * was sent.
     */
    fun handleIntentResult(data: Intent?) {
        if (data != null && data.getBooleanExtra(ArgKey.ARG_MOVED_OR_DELETED.key, false)) {
            val uniqueId = data.getStringExtra(ArgKey.ARG_UNIQUE_ID.key)
            val action = data.getSerializableExtra(ArgKey.ARG_MAIL_ACTION.key) as? MailActionResult
            if (action != null && uniqueId != null) {
                handleMailAction(action, uniqueId)
            }
            viewModel.mailPagingData().e()?.let { pagingData ->
                pagingData.b { mail -> mail.id.uniqueId != uniqueId }
            }
        } else if (data != null && (data.hasExtra(ArgKey.ARG_FLAG_STATE.key) || data.hasExtra(
                ArgKey.ARG_UNREAD_STATE.key
            ))
        ) {
            val uniqueId = data.getStringExtra(ArgKey.ARG_UNIQUE_ID.key)
            val unreadState =
                if (data.hasExtra(ArgKey.ARG_UNREAD_STATE.key)) data.getBooleanExtra(
                    ArgKey.ARG_UNREAD_STATE.key,
                    false
                ) else null
            val flagState = if (data.hasExtra(ArgKey.ARG_FLAG_STATE.key)) data.getBooleanExtra(
                ArgKey.ARG_FLAG_STATE.key,
                false
            ) else null
            viewModel.updateMailState(
                uniqueId ?: "",
                unreadState, flagState
            )
        }
    }

    /**
     * Sets the search field's text and hint colours to the top-bar title colour and uses the
     * search menu string as the hint.
     */
    private fun findSearchEditText(searchView: SearchView): EditText {
        return (searchView.findViewById<View>(com.amazon.device.ads.R.id.search_src_text) as EditText).apply {
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.themecolor_topbar_title
                )
            )
            setHintTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.themecolor_topbar_title
                )
            )
            setHint(R.string.menu_search)
        }
    }
}
