/*
 * Builds ENEDeprecatedActivity with the local MailServer set as the API host, then walks the
 * Compose semantics tree instead of the view tree, because the screen's text lives in Compose
 * nodes. It finds the title and the button by exact text and invokes the button's OnClick
 * semantics action directly. It then checks that the started intent views the app's store page.
 */
package com.talnora.ene.activity

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.remote.ApiHost
import com.talnora.ene.TestAccount
import mailserver.MailServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The deprecation screen, started as the host starts a declared activity, with the mail server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ENEDeprecatedActivityTest {
    private val server = MailServer()

    @Before
    fun start() {
        server.start()
        System.setProperty(ApiHost.PROPERTY, server.url)
    }

    @After
    fun stop() {
        TestAccount.stop(server)
    }

    @Test
    fun showsTheUpdateNoticeAndItsButtonOpensTheAppsStorePage() {
        val activity = Robolectric.buildActivity(ENEDeprecatedActivity::class.java).setup().get()
        // Idling lets composition and any posted work finish, so the semantics tree holds the
        // screen's content before it is read.
        ShadowLooper.idleMainLooper()
        // The Compose root sits somewhere below the decor view; composeRoot returns the first view
        // implementing ViewRootForTest, and the double bang fails if there is none.
        val nodes = nodes(composeRoot(activity.window.decorView)!!.semanticsOwner.rootSemanticsNode)
        // first throws if no node's Text list holds the exact string, so the call below on its own
        // asserts that the title is shown.
        fun withText(text: String) = nodes.first { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
        }
        withText("Update required")

        // Runs the node's click action without touch input; the double bang fails if the node has
        // no action set.
        withText("Update").config[SemanticsActions.OnClick].action!!.invoke()

        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("market://details?id=com.talnora.ene", opened.dataString)
    }

    /**
     * Flattens the semantics tree depth first, each node before its children.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    /**
     * Depth-first search returning the first ViewRootForTest, or null when the subtree has none.
     */
    private fun composeRoot(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }
}
