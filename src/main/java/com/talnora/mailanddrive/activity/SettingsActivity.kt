/*
 * Shows the settings screen and controls how it closes. onCreate must run first, because it sets
 * the view model and the layout. On back press, the screen waits for the view model to stop being
 * busy before it closes. It then sets RESULT_OK and uses a slide-out exit animation.
 */
package com.talnora.mailanddrive.activity

import android.app.Activity
import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import binding.SettingsBinding
import com.laposte.lapostenet.R
import tracking.ScreenTracker
import viewmodel.SettingsViewModel

class SettingsActivity: BaseActivity() {
    private lateinit var viewModel: SettingsViewModel
    private lateinit var viewBinding: SettingsBinding

    /**
     * Returns null because the layout is held in viewBinding and not through the base class
     * binding.
     */
    override fun getBinding(): ViewDataBinding? {
        return null
    }

    override fun onBackPressed() {
        // While busy, closing is delayed: the observer finishes the screen once busyState turns
        // false.
        if (viewModel.busyState().value == true) {
            viewModel.busyState().observe(this) { if (!it) { finishFromCallback(this@SettingsActivity) } }
        } else {
            finishWithResult()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenTracker.trackScreen("Activity : Settings")
        viewBinding = SettingsBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        viewModel = ViewModelProvider(this, viewModelFactory).get(SettingsViewModel::class.java)
        setupToolbar()
    }

    override fun onPause() {
        super.onPause()
        // The exit animation is only applied when the screen is really closing, not when it is
        // merely paused.
        if (this.isFinishing) {
            overridePendingTransition(R.anim.no_animation, R.anim.slide_out_right);
        }
    }

    override fun onResume() {
        super.onResume()
    }

    private fun setupToolbar() {
        setSupportActionBar(viewBinding.toolbarLayout.toolbar)
        enableHomeUp()
    }

    private fun finishWithResult() {
        setResult(Activity.RESULT_OK);
        // RESULT_OK is set first so that the caller receives it when the inherited back handling
        // closes the screen.
        super.onBackPressed()
    }

    companion object {
        /**
         * Lets the observer and Java callers reach the private finishWithResult.
         */
        @JvmStatic
        fun finishFromCallback(activity: SettingsActivity) {
            activity.finishWithResult()
        }
    }
}
