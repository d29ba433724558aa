/*
 * Shows one prebuilt interstitial ad full screen, taking its view holder from a process-wide map
 * shared through the companion object. The code that opens this activity is expected to put an
 * InterstitialViewHolder into that map and pass its key as the "InterstitialViewId" extra.
 * onCreate claims the holder, registers this activity as its close listener, shows it, and removes
 * it from the map. After that the activity owns the holder and destroys it in onDestroy. onResume
 * hides the system bars each time and closes the activity when the user comes back from a click
 * that should close the ad.
 */
package com.callara.displaysdk.ad.interstitial

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import androidx.appcompat.app.AppCompatActivity
import java.util.HashMap

class SASInterstitialActivity : AppCompatActivity(), InterstitialViewHolder.InterstitialViewHolderListener {

    /**
     * Holder claimed in showInterstitialView; it stays null if no holder was found under the id.
     */
    private var currentViewHolder: InterstitialViewHolder? = null

    companion object {
        /**
         * Returns the live map rather than a copy, so callers add holders straight into the map
         * this activity reads.
         */
        fun getInterstitialViews(): HashMap<Int, InterstitialViewHolder> {
            return views
        }

        private val views = HashMap<Int, InterstitialViewHolder>()
    }

    private fun showInterstitialView(interstitialViewId: Int) {
        // When no holder is stored under the id, nothing is set as content and the activity stays
        // open without a view.
        getInterstitialViews()[interstitialViewId]?.let { viewHolderContainer ->
            currentViewHolder = viewHolderContainer
            viewHolderContainer.setInterstitialViewHolderListener(this)
            setContentView(viewHolderContainer.interstitialView)
            viewHolderContainer.show()
            // Removing the entry once it is claimed means a second launch with the same id finds
            // nothing.
            getInterstitialViews().remove(interstitialViewId)
        }
    }

    override fun onInterstitialClose() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.extras?.let { extras ->
            val interstitialViewId = extras.getInt("InterstitialViewId")
            showInterstitialView(interstitialViewId)
        } ?: run {
            finish()
        }
    }

    override fun onDestroy() {
        currentViewHolder?.destroy()
        // Detaching the listener after destroy keeps the holder from calling finish on this
        // destroyed activity.
        currentViewHolder?.setInterstitialViewHolderListener(null)
        currentViewHolder = null
        super.onDestroy()
    }

    public override fun onResume() {
        super.onResume()
        // API 30 and later use WindowInsetsController; older versions fall back to the deprecated
        // flags, where IMMERSIVE_STICKY gives the same swipe-to-peek behaviour.
        if (Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(false)
            window.insetsController?.run {
                hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    )
        }
        currentViewHolder?.run {
            // onResume also runs when the user returns from the click-through, so an ad that was
            // clicked and should close on click is closed at that point.
            if (shouldCloseOnClick && adWasClicked) {
                finish()
            }
        }
    }
}
