/*
 * Hosts the settings screens in a navigation host whose start destination is chosen from a string
 * extra in the launching intent, falling back to the main settings fragment. Toolbar titles go
 * through a configuration object handed to the toolbar binding. While the view model reports an
 * update in progress, back presses wait for it to end, then the activity finishes with RESULT_OK.
 */
package com.talnora.ene.activity

import android.app.Activity
import android.os.Bundle
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.attachment.SettingsViewModel
import app.ui.binding.ActivitySettingsBinding
import app.utils.CrashLogger
import com.talnora.ene.R
import com.talnora.ene.model.ToolbarConfiguration

class SettingsActivity : BaseActivity() {

    private lateinit var viewModel: SettingsViewModel
    private lateinit var viewBinding: ActivitySettingsBinding
    /**
     * Given to the toolbar binding in onCreate; setToolbarTitle changes its title afterwards.
     */
    private val toolbarConfiguration = ToolbarConfiguration()

    override fun getBinding(): ViewDataBinding? {
        return null
    }

    override fun onBackPressed() {
        // Comparing with true makes a null value count as not updating, so the screen closes at
        // once.
        if (viewModel.getUpdateInProgress().value == true) {
            // Wait until the running update has finished before leaving
            viewModel.getUpdateInProgress().observe(this) { inProgress ->
                if (!inProgress) {
                    finishWithResult()
                }
            }
        } else {
            finishWithResult()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        CrashLogger.logMessage("Activity : Settings")
        viewBinding = ActivitySettingsBinding.inflate(layoutInflater)
        viewBinding.settingToolbar.setConfiguration(toolbarConfiguration)

        setContentView(viewBinding.root)

        // Initialize ViewModel
        viewModel = ViewModelProvider(
            this,
            viewModelFactory
        )[SettingsViewModel::class.java]


        setupToolbar()
        setupWindowInsets()
        // A missing or unrecognised extra opens settingsFragment; for example "arg_signature"
        // opens signaturesFragment.
        val fragmentsToOpen = intent?.getStringExtra("args_settings_key")

        val destinationId = when {
            fragmentsToOpen == SettingsArg.ARG_DATA_THRESHOLD.value -> R.id.dataThresholdFragment
            fragmentsToOpen == SettingsArg.ARG_SIGNATURE.value -> R.id.signaturesFragment
            fragmentsToOpen == SettingsArg.ARG_SWIPE_CUSTOMIZATION.value -> R.id.swipeCustomizationFragment
            else -> R.id.settingsFragment
        }

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment_settings) as NavHostFragment
        val navController = navHostFragment.navController
        val navGraph = navController.navInflater.inflate(R.navigation.nav_graph_settings)
        // Set before assigning the graph, because assigning it navigates straight to the start
        // destination.
        navGraph.setStartDestination(destinationId)
        navController.graph = navGraph


    }

    private fun setupToolbar() {
        setSupportActionBar(viewBinding.settingToolbar.toolbar)
        enableHomeAsUp()
    }

    fun setToolbarTitle(title: String) {
        toolbarConfiguration.title = title
    }

    private fun finishWithResult() {
        // Set before super.onBackPressed finishes the activity, so the caller receives RESULT_OK.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    private fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(
            viewBinding.root
        ) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())

            viewBinding.settingToolbar.appBar?.apply {
                // Only the side padding takes the insets; top and bottom keep their values, e.g. a
                // left cutout of 80 px gives left padding 80.
                setPadding(insets.left, paddingTop, insets.right, paddingBottom)
            }
            // Returned unconsumed so child views still receive the insets.
            windowInsets
        }
    }

    override fun onPause() {
        super.onPause()
        // Limits the slide-out to the screen closing, not to another activity covering it.
        if (isFinishing) {
            overridePendingTransition(R.anim.no_animation, R.anim.slide_out_right)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    enum class SettingsArg(val value: String) {
        /**
         * The intent extra must equal one of these strings exactly.
         */
        ARG_DATA_THRESHOLD("arg_data_threshold"),
        ARG_SIGNATURE("arg_signature"),
        ARG_SWIPE_CUSTOMIZATION("args_swipe_customization")
    }


    companion object
}
