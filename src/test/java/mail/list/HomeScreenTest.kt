/*
 * Robolectric tests of MailListActivity for a signed-in user, against a local mail server whose
 * mailbox objects the tests change and read directly. Each test may seed the server or preferences
 * first, then start() builds the activity and waits for the inbox. Actions go through real views:
 * long presses, clicks, synthetic drags, key events and drawer moves, with the main looper idled
 * or run ahead so posted and delayed work happens. Server-side effects are awaited after
 * letTheUndoPass, since actions reach the server only once the undo snackbar's time has passed.
 * The private helpers find views by their exact text and collect the texts that are visible.
 */
package mail.list

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import app.cache.LocalCache
import app.executors.AppExecutors
import app.mail.SwipeActionResolver.SwipeAction
import app.session2.SessionPreferences
import com.talnora.ene.MailApp
import com.talnora.ene.R
import com.talnora.ene.TestAccount
import com.talnora.ene.TestAccount.await
import com.talnora.ene.activity.MailListActivity
import com.talnora.ene.activity.SettingsActivity
import com.talnora.ene.model.response.PendingAction
import com.talnora.ene.model.response.PendingEmailEntity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import iar.dialog.IarBottomSheetDialogFragment
import java.time.Duration
import java.util.concurrent.Executor
import mailserver.Mail
import mailserver.MailServer
import mailserver.Mailbox
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.rambler.libs.swipe_layout.SwipeLayout

/**
 * The home screen as a signed-in user opens it (MailListActivity: its drawer and the inbox's list),
 * and the list's jobs done through its views, against the mail server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own server.
     */
    private val server = MailServer()
    /**
     * Looked up on every use; getValue throws if the server holds no mailbox for the test account.
     */
    private val mailbox get() = server.mailboxes.getValue(TestAccount.EMAIL)
    private lateinit var activity: MailListActivity

    @Before
    fun signIn() {
        val app = ApplicationProvider.getApplicationContext<MailApp>()
        // Signs in before each test; the activity itself is built later in start(), so tests can
        // seed the server or preferences first.
        TestAccount.signIn(app, server)
    }

    @After
    fun stop() {
        TestAccount.stop(server)
    }

    private fun start() {
        activity = Robolectric.buildActivity(MailListActivity::class.java).setup().get()
        // Waits through TestAccount.await until the inbox list shows the "Welcome" mail.
        await("the inbox's mails") { "Welcome" in texts(list()) }
    }

    @Test
    fun drawerShowsTheSystemFoldersAndTheListPagesThroughTheInbox() {
        val hour = 3_600_000L
        // Forty mails an hour apart, each older than the last: "Old 0" at 1000 hours, "Old 39" at
        // 961 hours, the oldest.
        repeat(40) { mailbox.add(Mail(Mailbox.INBOX, 0, "\"Eve\" <eve@example.org>", listOf(mailbox.email), "Old $it", "<p>old</p>", date = 1_000 * hour - it * hour)) }
        start()
        // A row shows its sender's name and initials.
        assertTrue(texts(row("Welcome")).containsAll(listOf("Ann", "A")))

        activity.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START)
        val drawer = activity.findViewById<RecyclerView>(R.id.folders_recycler_view)
        await("the folders in the drawer") { texts(drawer).containsAll(listOf("Inbox", "Drafts", "Trash", "My folders")) }

        // The list asks the server for the next page as it is scrolled down, until the oldest mail.
        val adapter = list().adapter as MailHeaderAdapter
        // Each poll scrolls to the current last row, which loads the next page, until the list
        // holds 43 rows.
        await("the last page") {
            list().scrollToPosition(adapter.itemCount - 1)
            adapter.itemCount == 43
        }
        // The oldest seeded mail ends the list, so every page was loaded.
        assertEquals("Old 39", adapter.snapshot().items.last().subject)
    }

    @Test
    fun selectedMailIsMarkedReadFlaggedAndDeletedOnTheServerAndInTheList() {
        start()
        // The server's own mail object, so changes the app makes are seen on it directly.
        val welcome = mailbox.mails.single { it.subject == "Welcome" }

        select("Welcome")
        activity.findViewById<View>(R.id.read_state_action).performClick()
        // Each action waits out the undo snackbar before it reaches the server.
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
        // Another mail still showing proves the list was reloaded rather than emptied.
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
        // The limit message shows somewhere in the window, and the list stays empty.
        await("the search's limit") { activity.getString(R.string.error_search_limit) in texts(activity.window.decorView) }
        assertTrue(texts(list()).isEmpty())

        field.setQuery("Report", true)
        // "Welcome" missing proves the results replaced the inbox's rows.
        await("the search's result") { texts(list()).let { "Report" in it && "Welcome" !in it } }

        // The recent searches show under the field while it has the focus.
        field.findViewById<View>(androidx.appcompat.R.id.search_src_text).requestFocus()
        // The submitted query is kept and listed under the field.
        await("the recent search") { "Report" in texts(activity.findViewById(R.id.recent_search_recycler_view)) }
    }

    @Test
    fun searchShowsMailsWithoutAttachmentsAndStoppingItBringsTheFolderBack() {
        // Older than the sample's mails: below them in the inbox.
        for (subject in listOf("Ledger of March", "Quarterly report")) {
            mailbox.add(Mail(Mailbox.INBOX, 0, "\"Eve\" <eve@example.org>", listOf(mailbox.email), subject, "<p>figures</p>", date = 0))
        }
        start()
        val search = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search)
        search.expandActionView()
        val field = search.actionView as SearchView

        field.setQuery("ledger", true)
        await("the search's result") { texts(list()).let { "Ledger of March" in it && "Welcome" !in it } }
        // A query that matches mails with and without attachments.
        field.setQuery("report", true)
        // Both mails must show: the one without an attachment and the sample's "Report".
        await("the search's results") { texts(list()).containsAll(listOf("Report", "Quarterly report")) }
        field.findViewById<View>(androidx.appcompat.R.id.search_src_text).requestFocus()
        // The earlier query is kept as it was typed.
        await("the recent search") { "ledger" in texts(activity.findViewById(R.id.recent_search_recycler_view)) }

        search.collapseActionView()
        // Collapsing the search view ends the search and the inbox's rows return.
        await("the inbox back") { "Welcome" in texts(list()) }
    }

    @Test
    fun backKeyClosesTheDrawerClearsTheSelectionThenPutsTheAppBehind() {
        start()
        select("Welcome")
        // A tap on a second row while one is selected adds it to the selection.
        clickable(find(list(), "Report")!!).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("2 selected" in texts(activity.window.decorView))
        pressBack()
        // One Back clears the selection but keeps the list.
        assertTrue("Welcome" in texts(list()) && "2 selected" !in texts(activity.window.decorView))

        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        // Opened without animation, so it is fully open at once.
        drawer.openDrawer(GravityCompat.START, false)
        pressBack()
        // No frame is drawn here: the drawer slides on in its computeScroll.
        drawer.computeScroll()
        await("the drawer shut") { !drawer.isDrawerOpen(GravityCompat.START) }

        // Nothing left to leave: the task goes to the back, the list still in it.
        assertFalse(shadowOf(activity).isTaskMovedToBack)
        // With no drawer and no selection left, Back moves the task to the back.
        pressBack()
        assertTrue(shadowOf(activity).isTaskMovedToBack && "Welcome" in texts(list()))
    }

    @Test
    fun selectedMailIsMovedToTheFolderChosenInTheSheet() {
        start()
        select("Report")
        activity.findViewById<View>(R.id.move_to_folder_action).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet is looked up by its tag; its folders load later, so they are awaited.
        val sheet = activity.supportFragmentManager.findFragmentByTag("moveToBottomDialogFragment")!!
        await("the sheet's folders") { "Work" in texts(sheet.requireView()) }
        clickable(find(sheet.requireView(), "Work")!!).performClick()
        letTheUndoPass()
        // The mail's folder on the server becomes the id of the chosen folder.
        await("moved on the server") { mailbox.mails.single { it.subject == "Report" }.folder == "UF_Work" }
        await("out of the list") { "Report" !in texts(list()) }
    }

    @Test
    fun pullToRefreshShowsTheServersNewMail() {
        start()
        mailbox.add(Mail(Mailbox.INBOX, 0, "\"Fay\" <fay@example.org>", listOf(mailbox.email), "Fresh", "<p>new</p>"))
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        // The listener that the layout calls once it is pulled down far enough.
        val pulled = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (pulled.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        await("the new mail") { "Fresh" in texts(list()) }
    }

    @Test
    fun swipedRowsTakeTheDefaultActionsAndADeleteCanBeUndone() {
        start()
        // To the right: delete, which the snackbar's undo takes back.
        swipe("Welcome", right = true)
        await("out of the list") { "Welcome" !in texts(list()) }
        // The snackbar's undo button shows the cancel_action text; the click goes to its nearest
        // ancestor with a click listener.
        clickable(find(activity.window.decorView, activity.getString(R.string.cancel_action))!!).performClick()
        letTheUndoPass()
        await("back in the list") { "Welcome" in texts(list()) }

        // To the left: mark read.
        val report = mailbox.mails.single { it.subject == "Report" }
        swipe("Report", right = false)
        letTheUndoPass()
        await("read on the server") { !report.unread }
        // The undone delete left "Welcome" in the server's inbox.
        assertEquals(Mailbox.INBOX, mailbox.mails.single { it.subject == "Welcome" }.folder)
    }

    @Test
    fun actionChosenUnderSwipeToTheRightRunsOnADragToTheRight() {
        val app = ApplicationProvider.getApplicationContext<MailApp>()
        // The settings screen opened straight at its swipe customization page.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, Intent(app, SettingsActivity::class.java)
            .putExtra("args_settings_key", SettingsActivity.SettingsArg.ARG_SWIPE_CUSTOMIZATION.value)).setup().get()
        val heading = find(settings.window.decorView, app.getString(R.string.settings_swipe_right))!!
        // The options are taken as the view that follows the heading in the same parent.
        val options = (heading.parent as ViewGroup).let { it.getChildAt(it.indexOfChild(heading) + 1) }
        val flag = app.getString(SwipeAction.FLAG.optionTitle!!)
        await("the options") { find(options, flag) != null }
        (find(options, flag)!!.parent as View).findViewById<CompoundButton>(R.id.swipe_option_switch).performClick()
        val prefs = SessionPreferences.getInstance(app)
        // The choice is accepted on either side; the drag that follows is to the right.
        await("the choice stored") { SwipeAction.FLAG.id in listOf(prefs.getLeftSwipeOption(), prefs.getRightSwipeOption()) }
        start()
        val welcome = mailbox.mails.single { it.subject == "Welcome" }
        swipe("Welcome", right = true)
        letTheUndoPass()
        // The right swipe now flags the mail instead of deleting it, so it stays in the inbox.
        await("flagged on the server") { welcome.flagged && welcome.folder == Mailbox.INBOX }
    }

    @Test
    fun spamAndHamFromTheListAndTheSpamFolderEmptied() {
        start()
        val welcome = mailbox.mails.single { it.subject == "Welcome" }
        val report = mailbox.mails.single { it.subject == "Report" }
        // Each mail is selected and marked as spam in turn, with its own undo wait.
        for (subject in listOf("Welcome", "Report")) {
            select(subject)
            activity.findViewById<View>(R.id.signal_action).performClick()
            letTheUndoPass()
        }
        await("in the server's spam") { welcome.folder == Mailbox.JUNK && report.folder == Mailbox.JUNK }

        openFolder("Spam")
        await("the spam folder") { texts(list()).containsAll(listOf("Welcome", "Report")) }
        select("Welcome")
        // In the spam folder the same action marks the mail as not spam and returns it to the
        // inbox.
        activity.findViewById<View>(R.id.signal_action).performClick()
        letTheUndoPass()
        await("back in the server's inbox") { welcome.folder == Mailbox.INBOX }

        // The centered button in the spam folder asks to empty it; the dialog is confirmed with
        // its positive button.
        activity.findViewById<View>(R.id.fabCenter).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        await("the server's spam emptied") { mailbox.mails.none { it.folder == Mailbox.JUNK } }
        await("the list emptied") { "Report" !in texts(list()) }
    }

    @Test
    fun smartMessagingInboxNewslettersAndCategoryFolders() {
        // Enabled before start() so the inbox is built with smart messaging on.
        SessionPreferences.getInstance(ApplicationProvider.getApplicationContext<MailApp>()).isSmartMessagingEnabled = true
        start()
        // The inbox leaves the newsletters to their own folder.
        assertTrue("Weekly news" !in texts(list()))
        openFolder("Newsletters")
        await("the newsletters") { texts(list()).let { "Weekly news" in it && "Welcome" !in it } }
        // Two taps: "Categories" opens its entries, then "Flagged" opens that folder.
        openFolder("Categories", "Flagged")
        await("the flagged mails") { texts(list()).let { "Planning" in it && "Weekly news" !in it } }
    }

    @Test
    fun sendingFolderListsTheMailWaitingToBeSent() {
        start()
        // A mail written offline waits in the device's queue.
        LocalCache(Executor { it.run() }.let { AppExecutors(it, it, it) }).insertPendingEmail(PendingEmailEntity("ann@example.org", null, null, "Waiting",
            "<p>later</p>", mailbox.email, false, PendingAction.SEND_EMAIL, cloudShareId = "")) {}
        openFolder("Sending")
        await("the waiting mail") { "Waiting" in texts(list()) }
        // Here a swipe can only delete: the side of the default read action is shut.
        assertFalse(row("Waiting").isRightSwipeEnabled)
        // The right swipe deletes the waiting mail.
        swipe("Waiting", right = true)
        await("the waiting mail deleted") { "Waiting" !in texts(list()) }
    }

    @Test
    fun aReviewDueWhenTheHomeScreenOpensShowsTheSatisfactionSheet() {
        // Consent given, the review enabled and due from the first counted action.
        ApplicationProvider.getApplicationContext<MailApp>().getSharedPreferences("consent_platform", 0).edit().putBoolean("consent_given", true).commit()
        // A required score of 1 makes the review due after a single counted action; the defaults
        // are cleared in finally so they do not reach other tests.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("android_in_app_review_enable" to true,
            "android_in_app_ux_required" to 1L, "android_in_app_ux_delay" to 1L, "android_in_app_ux_date_delta" to 30L))
        try {
            start()
            await("the satisfaction sheet") { activity.supportFragmentManager.findFragmentByTag("iarBottomSheetDialogFragment") is IarBottomSheetDialogFragment }
        } finally {
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap())
        }
    }

    @Test
    fun unreadMailsStandOutFromReadOnesInTheList() {
        // Marked read on the server before the list loads, so the two rows differ only by the
        // unread state.
        mailbox.mails.single { it.subject == "Report" }.unread = false
        start()
        await("the read mail") { "Report" in texts(list()) }
        // Unread subjects use the selected primary text color, read ones the plain primary color.
        assertEquals(activity.getColor(R.color.themecolor_text_primary_selected), (find(list(), "Welcome") as TextView).currentTextColor)
        assertEquals(activity.getColor(R.color.themecolor_text_primary), (find(list(), "Report") as TextView).currentTextColor)
    }

    private fun list(): RecyclerView = activity.findViewById(R.id.mail_headers_recycler_view)

    /** Long-presses the row that shows [subject] unless it is selected already. */
    private fun select(subject: String) {
        // A mail marked read stays selected.
        if ("1 selected" in texts(activity.window.decorView)) return
        // Long-presses the nearest self-or-ancestor that takes long clicks.
        val text = find(list(), subject)!!
        generateSequence(text) { it.parent as? View }.first { it.isLongClickable }.performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens a folder from the drawer: a tap on each name in [path], then the drawer slides shut. */
    private fun openFolder(vararg path: String) {
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        // Opened without animation, so its folders can be found at once.
        drawer.openDrawer(GravityCompat.START, false)
        val folders = activity.findViewById<RecyclerView>(R.id.folders_recycler_view)
        for (name in path) {
            await("$name in the drawer") { find(folders, name) != null }
            clickable(find(folders, name)!!).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Closed without animation, then idled so the chosen folder's load starts.
        drawer.closeDrawer(GravityCompat.START, false)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The nearest SwipeLayout around the subject's text; throws NoSuchElementException when no
     * such row or text is shown.
     */
    private fun row(subject: String) = generateSequence(find(list(), subject)) { it.parent as? View }.first { it is SwipeLayout } as SwipeLayout

    /** Drags the row that shows [subject] two thirds of its width sideways. */
    private fun swipe(subject: String, right: Boolean) {
        val row = row(subject)
        // For a 900-pixel row: down at 450, moves to 750 and 1050, up at 1050 when dragging right;
        // to 150 and -150 when dragging left.
        val from = row.width / 2f
        val to = if (right) from + row.width * 2 / 3f else from - row.width * 2 / 3f
        var time = SystemClock.uptimeMillis()
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to (from + to) / 2,
            MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to)) {
            // Events are 50 ms apart at mid-height, so the layout reads a steady drag.
            row.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, row.height / 2f, 0))
            time += 50
        }
        // A second of looper time lets the row settle and its action be posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** The device's Back key, pressed and released; a second for the drawer to slide shut. */
    private fun pressBack() {
        // Both key down and key up are sent, as a real key press gives them.
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) activity.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** The undo snackbar goes after its time, and the action then reaches the server. */
    private fun letTheUndoPass() {
        // Five seconds of looper time, so the snackbar's timeout passes and the action is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
    }

    /**
     * The view itself or its nearest ancestor that has a click listener; throws when there is
     * none.
     */
    private fun clickable(view: View) = generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }

    /**
     * The first TextView, depth-first, whose text equals text exactly; unlike texts(), it also
     * finds hidden views.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text?.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Visible, non-blank texts depth-first; a hidden group hides everything inside it.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
