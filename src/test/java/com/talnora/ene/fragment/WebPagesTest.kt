package com.talnora.ene.fragment

import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.talnora.ene.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The web pages opened from the login and the help (help, create account, forgotten password). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WebPagesTest {

    @Test
    fun thePageOpensUnderItsTitleAndItsLinksStayInTheScreen() {
        FirebaseApp.initializeApp(ApplicationProvider.getApplicationContext())
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        activity.setSupportActionBar(Toolbar(activity))
        val fragment = WebviewFragment().apply {
            arguments = bundleOf("arg_url" to "https://help.webmail.example/", "arg_webview_title" to "Help")
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()

        val webView = fragment.requireView().findViewById<WebView>(R.id.webview)
        assertEquals("https://help.webmail.example/", shadowOf(webView).lastLoadedUrl)
        assertEquals("Help", activity.supportActionBar?.title)

        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://help.webmail.example/faq"))
        assertEquals("https://help.webmail.example/faq", shadowOf(webView).lastLoadedUrl)
    }
}
