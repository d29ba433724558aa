/*
 * Supplies the list screens with shared behaviour that depends on two things a subclass provides:
 * the binding from getBinding and a BaseAdViewModel. It connects toolbars to the home fragment,
 * loads a banner into a container and later reloads it, asks for confirmation in a dialog, and
 * runs undoable actions through a snackbar. The last snackbar is kept so callers can check whether
 * it is still up or dismiss it. Intents that other screens hand back pass through handleIntent to
 * the subclass's onIntentReceived.
 */
package com.talnora.ene.fragment

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import app.ads.AdShowListener
import app.attachment.BaseAdViewModel
import app.mail.ViewUtils
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.talnora.ene.R

/**
 * Base of the list screens shown in the home screen: its toolbar, the banner, undoable actions and
 * the intents that other screens hand back to the list.
 */
abstract class BaseListFragment : BaseNavFragment() {

    /** The list's view model, which loads its banner. */
    protected abstract val viewModel: BaseAdViewModel

    /**
     * The most recent undo snackbar, or null once dismissSnackbar has run.
     */
    private var snackbar: Snackbar? = null

    /**
     * Gets an intent that another screen hands back to this list (see [handleIntent]).
     */
    abstract fun onIntentReceived(data: Intent?)

    fun handleIntent(data: Intent) {
        onIntentReceived(data)
    }

    /**
     * Hides the banner container until an ad is loaded into it.
     */
    fun setupBaseView() {
        // Does nothing when the layout has no view with that id.
        getBinding().root.findViewById<View>(R.id.advertisement)?.visibility = View.GONE
    }

    fun setupToolbar(homeFragment: HomeFragment, toolbar: Toolbar) {
        homeFragment.setToolbar(toolbar)
        homeFragment.setupDrawerToggle(toolbar)
    }

    /**
     * Unlike setupToolbar, sets the toolbar without a drawer toggle.
     */
    fun setupSelectionToolbar(homeFragment: HomeFragment, toolbar: Toolbar) {
        homeFragment.setToolbar(toolbar)
    }

    /**
     * Loads a banner through the view model and shows it in [container]; the container stays
     * hidden when none loads.
     */
    fun showBanner(container: ViewGroup) {
        // The 320 by 50 dp size is converted to pixels first, and the concrete subclass's simple
        // name is passed along with it.
        viewModel.showBannerAd(requireContext(), ViewUtils.dpToPx(BANNER_WIDTH_DP), ViewUtils.dpToPx(BANNER_HEIGHT_DP),
            javaClass.simpleName, object : AdShowListener {
                override fun onLoaded(view: View, i: Int) {
                    viewModel.setAdLoaded(true)
                    viewModel.setAdDisplayed(true)
                    // Clears the container so a reload replaces the old banner instead of adding a
                    // second one.
                    container.removeAllViews()
                    container.addView(view)
                    container.visibility = View.VISIBLE
                }

                override fun onFailed(exception: Exception) {
                    viewModel.setAdLoaded(false)
                    container.visibility = View.GONE
                }

                override fun onResized(size: Pair<Int, Int>) = Unit
            })
    }

    /**
     * A pull to refresh has started the reload: the banner is loaded again.
     */
    fun onSwipeRefreshDone(container: ViewGroup) {
        // With ads disabled, the banner container is left as it is.
        if (viewModel.isAdEnabled()) {
            showBanner(container)
        }
    }

    fun showAlertDialog(@StringRes titleId: Int, @StringRes messageId: Int, onPositive: () -> Unit) {
        AlertDialog.Builder(requireContext())
            .setTitle(titleId)
            .setMessage(messageId)
            .setPositiveButton(android.R.string.ok) { _, _ -> onPositive() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Runs [apply] now and shows [message] with an action that runs [undo]; when the message goes
     * without the action being used, [confirm] runs.
     */
    fun showSnackbar(message: String, apply: () -> Unit, undo: () -> Unit, confirm: () -> Unit) {
        // Runs before the snackbar appears, so undo has to reverse work that is already done.
        apply()
        snackbar = Snackbar.make(getBinding().root, message, Snackbar.LENGTH_LONG)
            .setAction(R.string.cancel_action) { undo() }
            .addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                    // Every dismissal other than the action runs confirm: a timeout, a swipe,
                    // another snackbar replacing this one, or dismissSnackbar calling dismiss,
                    // which commits the pending action.
                    if (event != DISMISS_EVENT_ACTION) {
                        confirm()
                    }
                }
            })
            .also { it.show() }
    }

    /**
     * True while the snackbar is visible or still queued to show.
     */
    fun isSnackbarShown(): Boolean = snackbar?.isShownOrQueued == true

    fun dismissSnackbar() {
        snackbar?.dismiss()
        snackbar = null
    }

    private companion object {
        const val BANNER_WIDTH_DP = 320
        const val BANNER_HEIGHT_DP = 50
    }
}
