/*
 * Help/About screen that inflates a view binding and gives its toolbar layout a
 * ToolbarConfiguration instance. That toolbar becomes the action bar with up navigation, and the
 * app bar gets side padding for system bars and display cutouts. When the screen finishes, its
 * exit transition slides out to the right.
 */
package com.talnora.ene.activity

import logging.Logger
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.ViewDataBinding
import app.ui.binding.ActivityHelpAboutBinding
import com.talnora.ene.R
import com.talnora.ene.model.ToolbarConfiguration

class HelpAboutActivity: BaseActivity() {

    private lateinit var viewBinding: ActivityHelpAboutBinding
    /**
     * The same instance goes to the toolbar layout in onCreate, and setToolbarTitle writes its
     * title here.
     */
    private val toolbarConfiguration = ToolbarConfiguration()

    enum class HelpAboutKey(val value: String) {
        ARG_HELPABOUT_KEY("arg_helpabout_key"),

        ARG_HELPABOUT_VALUE_HELP("arg_helpabout_value_help"),
        ARG_HELPABOUT_VALUE_ABOUT("arg_helpabout_value_about")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Logger.log("Activity : Help/About")

        viewBinding = ActivityHelpAboutBinding.inflate(layoutInflater)
        viewBinding.toolbarLayout.setConfiguration(toolbarConfiguration)

        setContentView(viewBinding.root)

        setupToolbar()
        setupInsets()
    }

    override fun onPause() {
        super.onPause()
        // Checked only while finishing, so moving to the background keeps the default transition.
        // Here the incoming screen stays still while this one slides out right.
        if (isFinishing) {
            overridePendingTransition(R.anim.no_animation, R.anim.slide_out_right)
        }
    }

    /**
     * Returns null, because this screen keeps its layout in viewBinding.
     */
    override fun getBinding(): ViewDataBinding? = null

    override fun onResume() {
        super.onResume()
    }

    private fun setupToolbar() {
        setSupportActionBar(viewBinding.toolbarLayout.toolbar)
        enableHomeAsUp()
    }

    fun setToolbarTitle(title: String) {
        toolbarConfiguration.title = title
    }

    private fun setupInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root, ::applyInsets)
    }

    /**
     * Only left and right padding change. For example, a left cutout inset of 80 and a right inset
     * of 0 give the app bar padding of 80 and 0, with top and bottom kept. A null appBar skips the
     * change, and the insets go back unconsumed.
     */
    private fun applyInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val androidInsets =
            insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())
        viewBinding.toolbarLayout.appBar?.apply {
            setPadding(androidInsets.left, paddingTop, androidInsets.right, paddingBottom)
        }
        return insets
    }
}
