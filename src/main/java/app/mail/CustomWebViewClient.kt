/*
 * WebViewClient that logs page lifecycle events through Kermit, forwards each event to one
 * optional callback, fetches http and https resources through OkHttp, and opens every navigated
 * link in an outside app. Each setter replaces the earlier callback of its kind, and a callback
 * that was never set is skipped. Resource loads go through FirebasePerfOkHttpClient so they are
 * timed, and any failure returns null so the WebView loads the resource itself.
 */
package app.mail

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import co.touchlab.kermit.Severity
import app.utils.CrashLogger
import logging.Logger
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.talnora.ene.R
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.io.InputStream

open class CustomWebViewClient(private val httpClient: OkHttpClient) : WebViewClient() {
    private var onPageStartedCallback: ((WebView) -> Unit)? = null
    private var onPageFinishedCallback: ((WebView) -> Unit)? = null
    private var onReceivedErrorCallback: ((WebView) -> Unit)? = null
    private var onReceivedHttpErrorCallback: ((WebView) -> Unit)? = null

    fun setOnPageStartedListener(onPageStarted: (WebView) -> Unit) {
        onPageStartedCallback = onPageStarted
    }

    fun setOnPageFinishedListener(onPageFinished: (WebView) -> Unit) {
        onPageFinishedCallback = onPageFinished
    }

    fun setOnReceivedErrorListener(onReceivedError: (WebView) -> Unit) {
        onReceivedErrorCallback = onReceivedError
    }

    fun setOnReceivedHttpErrorListener(onReceivedHttpError: (WebView) -> Unit) {
        onReceivedHttpErrorCallback = onReceivedHttpError
    }

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // Same check as Kermit's inline logging: processLog runs only when the configured minimum
        // severity is Debug or lower.
        val logger = co.touchlab.kermit.Logger.Companion
        val message = "WebView: Page loading started for URL: $url"
        val tag = logger.tag
        val severity = Severity.Debug
        if (logger.config.minSeverity <= severity) {
            logger.processLog(severity, tag, null, message)
        }
        onPageStartedCallback?.invoke(view)
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        val logger = co.touchlab.kermit.Logger.Companion
        val message = "WebView: Page loading finished for URL: $url"
        val tag = logger.tag
        val severity = Severity.Debug
        if (logger.config.minSeverity <= severity) {
            logger.processLog(severity, tag, null, message)
        }
        onPageFinishedCallback?.invoke(view)
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        val logger = co.touchlab.kermit.Logger.Companion
        val message = "WebView: Error received: ${error?.description}"
        val tag = logger.tag
        // Load errors log at Error, so they pass filters that drop the Debug page events.
        val severity = Severity.Error
        if (logger.config.minSeverity <= severity) {
            logger.processLog(severity, tag, null, message)
        }
        onReceivedErrorCallback?.invoke(view)
    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        val logger = co.touchlab.kermit.Logger.Companion
        val message = "WebView : HTTP error received: ${errorResponse?.reasonPhrase}"
        val tag = logger.tag
        val severity = Severity.Error
        if (logger.config.minSeverity <= severity) {
            logger.processLog(severity, tag, null, message)
        }
        onReceivedHttpErrorCallback?.invoke(view)
    }

    override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
        // Matches both http and https URLs; favicon requests and other schemes, such as data or
        // file, return null and load normally.
        if (url.startsWith("http") && !url.endsWith("favicon.ico")) {
            try {
                val secureUrl = url.replace("http://", "https://")

                val request = Request.Builder()
                    .url(secureUrl)
                    .build()

                // Blocks the calling thread until the response arrives; the body stream is handed
                // to the WebView to read.
                val response: Response = FirebasePerfOkHttpClient.execute(httpClient.newCall(request))
                val inputStream: InputStream? = response.body?.byteStream()

                return WebResourceResponse("", "", inputStream)
            } catch (e: IllegalArgumentException) {
                CrashLogger.recordException(e)
                return null
            } catch (e: IOException) {
                Logger.error(e)
                return null
            }
        }
        return null
    }

    override fun shouldOverrideUrlLoading(view: WebView, s: String?): Boolean {

        // Returning true stops the WebView from navigating, because every link is offered to
        // another app through an ACTION_VIEW intent.
        var status = true
        try {
            view.context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(s)))
        } catch (e: IllegalArgumentException) {
            CrashLogger.recordException(e)
            Toast.makeText(view.context, R.string.failed_link, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            CrashLogger.recordException(e)
            Toast.makeText(view.context, R.string.failed_link, Toast.LENGTH_SHORT).show()
        }

        return status
    }

}
