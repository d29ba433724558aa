package mail.list

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.remote.ApiHost
import com.talnora.ene.MailApp
import com.talnora.ene.R
import com.talnora.ene.TestAccount
import com.talnora.ene.TestAccount.await
import com.talnora.ene.activity.MailListActivity
import java.time.Duration
import mailserver.Mail
import mailserver.MailServer
import mailserver.Mailbox
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The home screen as a signed-in user opens it (MailListActivity: its drawer and the inbox's list),
 * and the list's jobs done through its views, against the mail server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    private val server = MailServer()
    private val mailbox get() = server.mailboxes.getValue(TestAccount.EMAIL)
    private lateinit var activity: MailListActivity

    @Before
    fun signIn() {
        val app = ApplicationProvider.getApplicationContext<MailApp>()
        TestAccount.signIn(app, server)
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty(ApiHost.PROPERTY)
    }

    private fun start() {
        activity = Robolectric.buildActivity(MailListActivity::class.java).setup().get()
        await("the inbox's mails") { "Welcome" in texts(list()) }
    }

    @Test
    fun drawerShowsTheSystemFoldersAndTheListPagesThroughTheInbox() {
        val hour = 3_600_000L
        repeat(40) { mailbox.add(Mail(Mailbox.INBOX, 0, "Eve <eve@example.org>", listOf(mailbox.email), "Old $it", "<p>old</p>", date = 1_000 * hour - it * hour)) }
        start()

        activity.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START)
        val drawer = activity.findViewById<RecyclerView>(R.id.folders_recycler_view)
        await("the folders in the drawer") { texts(drawer).containsAll(listOf("Inbox", "Drafts", "Trash", "My folders")) }

        // The list asks the server for the next page as it is scrolled down, until the oldest mail.
        val adapter = list().adapter as MailHeaderAdapter
        await("the last page") {
            list().scrollToPosition(adapter.itemCount - 1)
            adapter.itemCount == 43
        }
        assertEquals("Old 39", adapter.snapshot().items.last().subject)
    }

    @Test
    fun selectedMailIsMarkedReadFlaggedAndDeletedOnTheServerAndInTheList() {
        start()
        val welcome = mailbox.mails.single { it.subject == "Welcome" }

        select("Welcome")
        activity.findViewById<View>(R.id.read_state_action).performClick()
        letTheUndoPass()
        await("read on the server") { !welcome.unread }

        select("Welcome")
        activity.findViewById<View>(R.id.flag_mail_action).performClick()
        letTheUndoPass()
        await("flagged on the server") { welcome.flagged }

        select("Welcome")
        activity.findViewById<View>(R.id.delete_mail_action).performClick()
        letTheUndoPass()
        await("in the server's trash") { welcome.folder == Mailbox.TRASH }
        await("out of the list") { "Welcome" !in texts(list()) && "Report" in texts(list()) }
    }

    @Test
    fun searchFindsBySubjectAndKeepsTheQueryInRecentSearches() {
        start()
        val search = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search)
        search.expandActionView()
        val field = search.actionView as SearchView

        // A query shorter than three characters searches nothing and says so.
        field.setQuery("Re", true)
        await("the search's limit") { activity.getString(R.string.error_search_limit) in texts(activity.window.decorView) }
        assertTrue(texts(list()).isEmpty())

        field.setQuery("Report", true)
        await("the search's result") { texts(list()).let { "Report" in it && "Welcome" !in it } }

        // The recent searches show under the field while it has the focus.
        field.findViewById<View>(androidx.appcompat.R.id.search_src_text).requestFocus()
        await("the recent search") { "Report" in texts(activity.findViewById(R.id.recent_search_recycler_view)) }
    }

    @Test
    fun selectedMailIsMovedToTheFolderChosenInTheSheet() {
        start()
        select("Report")
        activity.findViewById<View>(R.id.move_to_folder_action).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("moveToBottomDialogFragment")!!
        await("the sheet's folders") { "Work" in texts(sheet.requireView()) }
        clickable(find(sheet.requireView(), "Work")!!).performClick()
        letTheUndoPass()
        await("moved on the server") { mailbox.mails.single { it.subject == "Report" }.folder == "UF_Work" }
        await("out of the list") { "Report" !in texts(list()) }
    }

    private fun list(): RecyclerView = activity.findViewById(R.id.mail_headers_recycler_view)

    /** Long-presses the row that shows [subject] unless it is selected already. */
    private fun select(subject: String) {
        // A mail marked read stays selected.
        if ("1 selected" in texts(activity.window.decorView)) return
        val text = find(list(), subject)!!
        generateSequence(text) { it.parent as? View }.first { it.isLongClickable }.performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The undo snackbar goes after its time, and the action then reaches the server. */
    private fun letTheUndoPass() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
    }

    private fun clickable(view: View) = generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text?.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
