/*
 * Adds a placement to PlacementQueueHolder before the debug activity is built. It then finds the
 * screen's buttons by their text in the view tree and checks that one lists the placement and the
 * other finishes the activity.
 */
package com.soltebex.gyrodebug

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The ad SDK's debug screen: its menu shows the queued placements and closes the screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BlueStackDebugActivityTest {

    /**
     * Flattens a view and all its descendants depth first, the view itself first; a view that is
     * not a ViewGroup contributes only itself.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    /**
     * single fails the test if no button, or more than one, carries the text.
     */
    private fun View.button(text: String) = all().filterIsInstance<Button>().single { it.text == text }

    @Test
    fun menuShowsThePlacementsAndCloses() {
        // placements is held by an object, so the entry has to be added before setup for the
        // screen to list it.
        PlacementQueueHolder.placements.add("/123/bannermail")
        val activity = Robolectric.buildActivity(BlueStackDebugActivity::class.java).setup().get()
        val content = activity.findViewById<View>(android.R.id.content)

        content.button("Placements").performClick()
        assertTrue(content.all().filterIsInstance<TextView>().any { it.text == "/123/bannermail" })

        content.button("Close").performClick()
        assertTrue(activity.isFinishing)
    }
}
