/*
 * Opens HelpAboutActivity with the intent extra that chooses help or about. It reads the visible,
 * non-blank texts of the view tree in order and clicks rows found by their label. Help must show
 * its title, sections and items in a fixed order, start TutorialActivity and, once online, load
 * the online help URL into a WebView. About must contain its items and send its rating row to the
 * store page.
 */
package com.talnora.ene.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.talnora.ene.TestAccount
import com.talnora.ene.activity.HelpAboutActivity.HelpAboutKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The help and about screen as the drawer opens it, its rows read from help.json and about.json. */
@RunWith(RobolectricTestRunner::class)
class HelpAboutActivityTest {

    private fun open(key: HelpAboutKey): HelpAboutActivity {
        // The extra that the drawer's help and about actions put in (HomeFragment.openHelpScreen/openAboutScreen).
        val intent = Intent(ApplicationProvider.getApplicationContext(), HelpAboutActivity::class.java)
            .putExtra(HelpAboutKey.ARG_HELPABOUT_KEY.value, key.value)
        // Idling after setup lets the rows read from the JSON files be laid out before the tests
        // look at them.
        return Robolectric.buildActivity(HelpAboutActivity::class.java, intent).setup().get()
            .also { ShadowLooper.idleMainLooper() }
    }

    @Test
    fun helpShowsItsItemsOpensALinkAndReplaysTheTutorial() {
        val help = open(HelpAboutKey.ARG_HELPABOUT_VALUE_HELP)
        val root = help.window.decorView
        // An exact list, so the order is checked and so is the absence of any other visible text.
        assertEquals(listOf("Help", "Questions", "Help online", "Tutorial", "Replay the tutorial"), texts(root))

        row(root, "Replay the tutorial").performClick()
        assertEquals(TutorialActivity::class.java.name, shadowOf(help).nextStartedActivity.component!!.className)

        // The network is set online before the click that opens the online help page.
        TestAccount.setOnline(help, true)
        row(root, "Help online").performClick()
        ShadowLooper.idleMainLooper()
        // single fails unless exactly one WebView is in the tree after the click.
        val page = views(root).filterIsInstance<WebView>().single()
        assertEquals("https://help.webmail.example/?p=application", shadowOf(page).lastLoadedUrl)
    }

    @Test
    fun aboutShowsItsItemsAndRatingOpensTheStore() {
        val about = open(HelpAboutKey.ARG_HELPABOUT_VALUE_ABOUT)
        val root = about.window.decorView
        assertTrue(texts(root).containsAll(listOf("About", "Version", "Terms of use", "Rate this app")))

        row(root, "Rate this app").performClick()
        val store = shadowOf(about).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("market://details?id=com.talnora.ene"), store.data)
    }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /**
     * Hidden views and blank strings are dropped, so only what a user would see is compared.
     */
    private fun texts(root: View) = views(root).filter { it.visibility == View.VISIBLE }
        .filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotBlank() }

    /** The clickable row that shows [text]. */
    private fun row(root: View, text: String): View {
        // The label found by its text may not take clicks itself, so the loop walks up its parents
        // until it reaches a clickable one.
        var view: View = views(root).filterIsInstance<TextView>().first { it.text.toString() == text }
        while (!view.isClickable) view = view.parent as View
        return view
    }
}
