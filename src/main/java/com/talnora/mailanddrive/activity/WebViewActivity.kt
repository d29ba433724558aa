/*
 * Shows a web page inside a fragment, beneath a toolbar with an up button. Callers build the
 * launch intent with createIntent, which stores the URL under arg_url. onCreate inflates the view
 * binding and sets up the toolbar. It then passes that URL to a new WebviewFragment through the
 * fragment's arguments.
 */
package com.talnora.mailanddrive.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.ViewDataBinding
import com.laposte.lapostenet.R
import com.talnora.mailanddrive.fragment.WebviewFragment
import databinding.ActivityWebViewBinding
import tracking.ScreenTracker

class WebViewActivity : BaseActivity() {

    private lateinit var viewBinding: ActivityWebViewBinding

    companion object {

        fun createIntent(context: Context?, url : String) : Intent {
            val intent = Intent(context, WebViewActivity::class.java)
            // showWebFragment reads this same key back and copies it into the fragment arguments.
            intent.putExtra("arg_url", url)

            return intent
        }
    }


    private fun showWebFragment() {
        WebviewFragment().also { fragment ->
            val bundle = Bundle()
            bundle.putString("arg_url", intent.getStringExtra("arg_url"))
            fragment.arguments = bundle

            // replace removes whatever fragment the container already holds, so each onCreate
            // leaves exactly one new fragment there.
            supportFragmentManager.beginTransaction()
                .replace(R.id.web_view_fragment_container, fragment, null).commit()
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(viewBinding.toolbarLayout.toolbar)
        enableHomeUp()
    }

    /**
     * Returns null because this screen uses view binding rather than data binding.
     */
    override fun getBinding(): ViewDataBinding? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ScreenTracker.track("Activity : WebView")

        viewBinding = ActivityWebViewBinding.inflate(
            layoutInflater
        )
        setContentView(viewBinding.root)

        setupToolbar()
        showWebFragment()
    }
    override fun onPause() {
        super.onPause()

        // The slide-out exit animation is applied only when the activity is really closing, not on
        // a plain pause.
        if (isFinishing) {
            overridePendingTransition(R.anim.no_animation, R.anim.slide_out_right)
        }
    }

    override fun onResume() {
        super.onResume()
    }
}
