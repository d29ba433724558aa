/*
 * Shows a web page in a WebView, with the address and action-bar title taken from the fragment
 * arguments. onCreate reads the arguments and retains the instance, so the fields outlive
 * configuration changes. onPause saves the WebView history into savedState. onViewCreated then
 * restores that history or loads the address. Every link is kept inside the same WebView, and
 * scripts can ask whether the app is in night mode.
 */
package com.talnora.ene.fragment

import android.annotation.TargetApi
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import logging.Logger
import app.utils.CrashLogger
import app.ui.binding.FragmentWebviewBinding

class WebviewFragment : Fragment() {

    private var _binding: FragmentWebviewBinding? = null
    private var url: String? = null
    private var title: String = ""
    private var savedState: Bundle? = null

    /**
     * Throws if read before onCreateView has inflated the layout.
     */
    private val binding: FragmentWebviewBinding
        get() = this._binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as AppCompatActivity).supportActionBar?.show()
        arguments?.let {
            url = it.getString("arg_url")
            title = it.getString("arg_webview_title") ?: ""
            (activity as AppCompatActivity).supportActionBar?.title = title
        }
        // With a retained instance, savedState and url survive activity recreation; onViewCreated
        // relies on that to restore the page.
        setRetainInstance(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        CrashLogger.log("Fragment : Webview")
        _binding = FragmentWebviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // A fresh bundle replaces any earlier one, so only the most recent history is kept.
        val bundle = Bundle()
        savedState = bundle
        binding.webView.saveState(bundle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Masking keeps only the night bits, so the value can be compared directly with
        // UI_MODE_NIGHT_YES.
        val nightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // Page scripts reach this object as window.jsInterface. The night mode value is captured
        // once, when the view is created.
        binding.webView.addJavascriptInterface(JsInterface(nightMode), "jsInterface")

        binding.webView.webViewClient = object : WebViewClient() {

            // Loads every target in this WebView and returns true, so the navigation is never
            // handed to another app.
            private fun redirect(targetUrl: String): Boolean {
                Logger.log("Redirect in WebView to url : $targetUrl")
                binding.webView.loadUrl(targetUrl)
                return true
            }

            // The request-based overload is used from API 24. The string overload below covers
            // older devices, and both share redirect.
            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return redirect(request.url.toString())
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String) = redirect(url)
        }
        binding.webView.settings.javaScriptEnabled = true
        // Load the url only when no previous state could be restored
        val loaded = savedState?.let { binding.webView.restoreState(it) }
        if (loaded == null) {
            url?.let {
                binding.webView.loadUrl(it)
            }
        }
    }

    // Lets the loaded page ask whether the app is in night mode
    class JsInterface(private val nightMode: Int) {

        @JavascriptInterface
        fun isNightMode(): Boolean {
            // Any other masked value, such as UI_MODE_NIGHT_NO or UI_MODE_NIGHT_UNDEFINED, gives
            // false.
            return nightMode == Configuration.UI_MODE_NIGHT_YES
        }
    }
}
