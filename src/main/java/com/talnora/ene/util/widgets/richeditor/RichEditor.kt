/*
 * setup enables JavaScript, exposes Bridge to the page as editorBridge and loads the page. exec
 * drops every script until the first onPageFinished sets pageReady and pushes contents in, so
 * calls made earlier still show once the page is up. When okHttpClient is set,
 * shouldInterceptRequest fetches remote resources with it.
 */
package com.talnora.ene.util.widgets.richeditor

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * The HTML body editor: a WebView showing assets/rich_editor.html, whose editable element holds
 * the body. The HTML is kept here as well: setHtml and the image calls change it at once, and the
 * page reports each edit back through the bridge, so getHtml is current before the page has loaded.
 */
class RichEditor : WebView {

    interface OnTextChangeListener {
        fun onTextChange(text: String?)
    }

    private var contents: String? = null
    private var pageReady = false
    private var textChangeListener: OnTextChangeListener? = null
    private var okHttpClient: OkHttpClient? = null

    constructor(context: Context) : super(context) {
        setup()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setup()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        setup()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setup() {
        settings.javaScriptEnabled = true
        addJavascriptInterface(Bridge(), "editorBridge")
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                pageReady = true
                exec("RE.setHtml(${quote(contents.orEmpty())});")
            }

            // Remote images go through the app's client, which carries the session.
            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
                // Without a client, returning null lets the WebView load the request itself; the
                // same holds for non-http URLs and any failure below.
                val client = okHttpClient ?: return null
                val url = request.url.toString()
                if (!url.startsWith("http")) return null
                return try {
                    val response = client.newCall(Request.Builder().url(url).build()).execute()
                    val body = response.body ?: return null
                    // The MIME type keeps only type and subtype, e.g. "text/html; charset=utf-8"
                    // becomes "text/html"; the encoding is left null.
                    WebResourceResponse(body.contentType()?.let { "${it.type}/${it.subtype}" }, null, body.byteStream())
                } catch (e: Exception) {
                    null
                }
            }
        }
        loadUrl("file:///android_asset/rich_editor.html")
    }

    fun getHtml(): String? = contents

    fun setHtml(html: String?) {
        contents = html
        exec("RE.setHtml(${quote(html.orEmpty())});")
    }

    fun setOnTextChangeListener(listener: OnTextChangeListener?) {
        textChangeListener = listener
    }

    fun setOkHttpClient(client: OkHttpClient) {
        okHttpClient = client
    }

    fun setEditorHeight(px: Int) {
        exec("RE.setHeight($px);")
    }

    fun toggleBold() = exec("RE.exec('bold');")

    fun toggleItalic() = exec("RE.exec('italic');")

    fun toggleUnderline() = exec("RE.exec('underline');")

    /**
     * The image goes in at the caret; the tag carries the id before the source, the form in which
     * the mail body's images are found again.
     */
    fun insertImage(url: String, alt: String, id: String) {
        // The kept copy gets the tag at its end until the page's next onTextChange replaces
        // contents with the page's own HTML.
        contents = contents.orEmpty() + imageTag(id, url, alt)
        exec("RE.insertImage(${quote(url)}, ${quote(alt)}, ${quote(id)});")
    }

    fun removeImage(id: String) {
        // Matches the whole img tag whose id attribute equals id exactly: id "img1" removes the
        // tag with id="img1" but not one with id="img12"; the escaped id keeps characters such as
        // . literal.
        contents = contents?.replace(Regex("<img[^>]*\\bid=\"${Regex.escape(id)}\"[^>]*>"), "")
        exec("RE.removeImage(${quote(id)});")
    }

    fun selectImage(id: String) = exec("RE.selectImage(${quote(id)});")

    /**
     * Gives each image named in the JSON object (image id to source) its new source.
     */
    fun setImages(images: String) {
        // Malformed JSON throws JSONException here, before contents or the page change.
        val sources = JSONObject(images)
        sources.keys().forEach { id ->
            contents = contents?.replace(
                Regex("(<img[^>]*\\bid=\"${Regex.escape(id)}\"[^>]*\\bsrc=\")[^\"]*(\")"),
                "$1${Regex.escapeReplacement(sources.getString(id))}$2"
            )
        }
        exec("RE.setImages($images);")
    }

    private fun exec(script: String) {
        if (pageReady) evaluateJavascript(script, null)
    }

    private fun imageTag(id: String, url: String, alt: String) = "<img id=\"$id\" src=\"$url\" alt=\"$alt\">"

    private fun quote(text: String) = JSONObject.quote(text)

    private inner class Bridge {
        @JavascriptInterface
        fun onTextChange(html: String?) {
            // Bridge methods are called off the UI thread; post moves the update of contents and
            // the listener call onto it.
            post {
                contents = html
                textChangeListener?.onTextChange(html)
            }
        }
    }
}
