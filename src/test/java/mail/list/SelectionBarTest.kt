/*
 * Inflates the bottom action bar under the app theme and binds a listener that records each
 * clicked view's id. It then clicks three buttons and checks that the ids come back in click
 * order, and that hiding the archive button through BottomBarMenu leaves it GONE.
 */
package mail.list

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.ui.binding.ShareOptionsBindingImpl
import com.talnora.ene.R
import com.talnora.ene.model.ui.BottomBarMenu
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The multi-select bar of the mail list: each button hands its action id to the list's handler. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SelectionBarTest {

    @Test
    fun buttonsReachTheListHandlerByActionIdAndFollowTheMenuState() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
        val root = LayoutInflater.from(context).inflate(R.layout.bottom_action_bar, null)
        val binding = ShareOptionsBindingImpl(null, root)
        val clicked = mutableListOf<Int>()
        binding.setListener(object : ActionCallback {
            override fun onItemClick(item: Any?) {
                // The handler receives the clicked View itself, so its id identifies the action.
                clicked += (item as View).id
            }
        })
        // Applies the listener to the views now; without this step the clicks below could reach no
        // handler.
        binding.executePendingBindings()

        val menu = BottomBarMenu(binding.bottomBarLayout)
        menu.updateItem(R.id.archive_action, false)
        for (id in listOf(R.id.delete_mail_action, R.id.signal_action, R.id.move_to_folder_action)) {
            root.findViewById<View>(id).performClick()
        }

        assertEquals(listOf(R.id.delete_mail_action, R.id.signal_action, R.id.move_to_folder_action), clicked)
        // Hidden means GONE here, not INVISIBLE.
        assertEquals(View.GONE, root.findViewById<View>(R.id.archive_action).visibility)
    }
}
