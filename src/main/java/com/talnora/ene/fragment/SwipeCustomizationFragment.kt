/*
 * Shows two lists of swipe options, one for each swipe direction, and keeps them from both holding
 * the same action. Each direction is wrapped in a SwipeDelegate that reaches the shared view model
 * and that side's RecyclerView. updateSwipeOptionStates, launchStateUpdate and setupRecyclerView
 * work only through this interface, so one code path serves both sides. View model LiveData drives
 * everything: option lists build adapters, and enabled flags trigger launchStateUpdate. A checked
 * option goes through selectOption, which updates both lists, posts adapter refreshes and then
 * saves. binding and viewModel are set in onCreateView and must exist before any delegate method
 * runs.
 */
package com.talnora.ene.fragment

import adapter.FoldersOptionsBinding
import mail.list.SwipeHandler
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.talnora.ene.R
import com.talnora.ene.activity.SettingsActivity
import com.talnora.ene.model.modelUi.SwipeOptionModelUi
import app.mail.SwipeActionResolver
import app.mail.asNonNullLiveData
import app.mail.observeNonNull
import app.ui.binding.SwipeSettingsBinding
import kotlinx.coroutines.launch
import app.utils.CrashLogger
import app.attachment.SwipeOptionsViewModel

class SwipeCustomizationFragment : BaseNavFragment() {

    private lateinit var binding: SwipeSettingsBinding
    private lateinit var viewModel: SwipeOptionsViewModel

    /**
     * The right side reads the "first" LiveData pair, gets its stored id from fetchDefaultOption,
     * saves through applyRightSwipeOption and falls back to option id 2.
     */
    private val rightSwipeDelegate = object : SwipeDelegate {
        override suspend fun selectOption(swipeOptionId: Int) = applyRightSwipeOption(swipeOptionId)
        override fun getRecyclerView(): RecyclerView = binding.rightSwipeRecyclerView
        // orEmpty gives an empty list before options arrive, so the loops over options do nothing
        // instead of failing.
        override fun getOptions(): List<SwipeOptionModelUi> = viewModel.firstOptionsLiveData.value.orEmpty()
        override suspend fun getSelectedOptionId(): Int = viewModel.fetchDefaultOption()
        override fun getDefaultOptionId(): Int = 2
        override fun isEnabled(): Boolean = viewModel.firstLiveData.value ?: false
    }

    /**
     * The left side mirrors the right one, using the "second" LiveData pair, fetchSelectedOption
     * and a fallback id of 1.
     */
    private val leftSwipeDelegate = object : SwipeDelegate {
        override suspend fun selectOption(swipeOptionId: Int) = applyLeftSwipeOption(swipeOptionId)
        override fun getRecyclerView(): RecyclerView = binding.leftSwipeRecyclerView
        override fun getOptions(): List<SwipeOptionModelUi> = viewModel.secondOptionsLiveData.value.orEmpty()
        override suspend fun getSelectedOptionId(): Int = viewModel.fetchSelectedOption()
        override fun getDefaultOptionId(): Int = 1
        override fun isEnabled(): Boolean = viewModel.secondLiveData.value ?: false
    }

    override fun getBinding(): ViewDataBinding = binding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        CrashLogger.logMessage("Fragment : Swipe Customization")
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_swipe_customization, container, false)

        // Tying the binding to the view lifecycle lets LiveData-backed layout expressions update
        // and stop with the view rather than the fragment.
        binding.lifecycleOwner = viewLifecycleOwner

        viewModel = ViewModelProvider(this, viewModelFactory).get(SwipeOptionsViewModel::class.java)
        binding.setViewModel(viewModel)

        setupInsetsListener()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as SettingsActivity).setToolbarTitle(getString(R.string.settings_swipe_preferences))
        observeViewModel()
    }

    // Apply window insets to adjust padding
    private fun setupInsetsListener() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.scrollView) { view, insets ->
            applyWindowInsets(view, insets)
        }
    }

    /**
     * Adjusts the bottom padding and the horizontal margins of the view based on the system insets.
     */
    private fun applyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Combining system bars and display cutout takes the larger inset per edge, so content
        // clears whichever one intrudes further.
        val navigationBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())

        // Apply bottom padding directly to the scroll view
        view.setPadding(
            view.paddingLeft,
            view.paddingTop,
            view.paddingRight,
            navigationBarInsets.bottom
        )

        // Update the horizontal margins
        view.layoutParams = (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // The cast assumes the scroll view sits in a parent whose layout params carry margins;
            // any other params type throws ClassCastException.
            rightMargin = navigationBarInsets.right
            leftMargin = navigationBarInsets.left
        }

        // Returning CONSUMED stops these insets from being dispatched further down to the scroll
        // view's children.
        return WindowInsetsCompat.CONSUMED
    }

    /**
     * Example: the right side selects 3 while the left has 1 checked. The right list then checks
     * only 3 and disables 1, and the left list disables 3. Every other option stays enabled only
     * if its side is enabled. With nothing checked on the other side, the NONE id is the one
     * excluded.
     */
    private fun updateSwipeOptionStates(selectedOptionId: Int,
                                        selectedDelegate: SwipeDelegate,
                                        conflictingDelegate: SwipeDelegate) {

        val conflictingId = conflictingDelegate.getOptions().firstOrNull { it.isChecked }?.id
            ?: SwipeActionResolver.SwipeAction.NONE.id

        selectedDelegate.getOptions().forEach { option ->
            option.isChecked = (option.id == selectedOptionId)
            option.isEnabled = selectedDelegate.isEnabled() && option.id != conflictingId
        }

        conflictingDelegate.getOptions().forEach { option ->
            option.isEnabled = conflictingDelegate.isEnabled() && option.id != selectedOptionId
        }

        // Refreshes are posted rather than called directly, because notifying a RecyclerView while
        // it is laying out or binding rows throws.
        selectedDelegate.getRecyclerView().let { view -> view.post { notifyCurrentAdapter(view, selectedDelegate) } }
        conflictingDelegate.getRecyclerView().let { view -> view.post { notifyOtherAdapter(view, conflictingDelegate) } }
    }

    private fun notifyCurrentAdapter(view: RecyclerView, del: SwipeDelegate) {
        // Refreshes every row, counted from the current options list, since both checked and
        // enabled flags may have changed anywhere.
        view.adapter?.notifyItemRangeChanged(
            0,
            del.getOptions().size
        )
    }

    private fun notifyOtherAdapter(view: RecyclerView, del: SwipeDelegate) {
        view.adapter?.notifyItemRangeChanged(
            0,
            del.getOptions().size
        )
    }

    // On enabling, the current side takes its default option; the other side falls back to its own default if it held that option
    private fun launchStateUpdate(
        isEnabled: Boolean,
        currentDelegate: SwipeDelegate,
        otherDelegate: SwipeDelegate
    ) {
        // Example: enabling the right side selects 2 there. If the left side's stored selection is
        // also 2, the left switches to its own default, 1. Disabling a side selects NONE.
        lifecycleScope.launch {
            if (!isEnabled) {
                currentDelegate.selectOption(SwipeActionResolver.SwipeAction.NONE.id)
            } else {
                currentDelegate.selectOption(currentDelegate.getDefaultOptionId())
                // The other side's choice comes from the stored value via a suspend fetch, not
                // from the checked flags in its list.
                val selected = otherDelegate.getSelectedOptionId()
                if (selected == currentDelegate.getDefaultOptionId()) {
                    otherDelegate.selectOption(otherDelegate.getDefaultOptionId())
                }
            }
        }
    }

    /**
     * Abstracts one swipe direction so that the selection and conflict logic is written once and
     * called with the sides swapped.
     */
    interface SwipeDelegate {
        suspend fun selectOption(swipeOptionId: Int)
        fun getRecyclerView(): RecyclerView
        fun getOptions(): List<SwipeOptionModelUi>
        suspend fun getSelectedOptionId(): Int
        fun getDefaultOptionId(): Int
        fun isEnabled(): Boolean
    }

    private fun observeViewModel() {
        viewModel.firstLiveData.asNonNullLiveData().observeNonNull(this) {
            // Changes arriving while getLoading() is true are ignored, so values delivered during
            // loading do not reset stored selections to defaults.
            if (viewModel.getLoading().get().not()) { launchStateUpdate(it, rightSwipeDelegate, leftSwipeDelegate) }
        }

        viewModel.secondLiveData.asNonNullLiveData().observeNonNull(this) {
            if (viewModel.getLoading().get().not()) { launchStateUpdate(it, leftSwipeDelegate, rightSwipeDelegate) }
        }

        viewModel.firstOptionsLiveData.asNonNullLiveData().observeNonNull(this) {
            // Each emission of an options list builds a new adapter for that side from the
            // delegate's current list.
            setupRecyclerView(rightSwipeDelegate)
        }

        viewModel.secondOptionsLiveData.asNonNullLiveData().observeNonNull(this) {
            setupRecyclerView(leftSwipeDelegate)
        }
    }

    private fun setupRecyclerView(delegate: SwipeDelegate) {
        val handler = object : SwipeHandler {
            override fun onOptionCheckedChanged(enabled: Boolean, swipeOption: SwipeOptionModelUi) {
                // Only check events select an option; uncheck events are ignored, so tapping a
                // checked option again does not clear the side.
                lifecycleScope.launch { if (enabled) delegate.selectOption(swipeOption.id) }
            }
        }

        // Change animations are turned off so that flipping checked or enabled state redraws rows
        // in place. The cast assumes the default SimpleItemAnimator is in use.
        delegate.getRecyclerView().apply {
            adapter = FoldersOptionsBinding(handler, delegate.getOptions())
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }

    /**
     * The lists are updated before the save, so the screen reflects the choice even while the
     * suspend save is still running.
     */
    private suspend fun applyLeftSwipeOption(swipeOptionId: Int) {
        updateSwipeOptionStates(swipeOptionId, leftSwipeDelegate, rightSwipeDelegate)
        viewModel.saveSelectedOption(swipeOptionId)
    }

    /**
     * Same order as the left side, but the right side persists through saveSecondOption.
     */
    private suspend fun applyRightSwipeOption(swipeOptionId: Int) {
        updateSwipeOptionStates(swipeOptionId, rightSwipeDelegate, leftSwipeDelegate)
        viewModel.saveSecondOption(swipeOptionId)
    }
}
