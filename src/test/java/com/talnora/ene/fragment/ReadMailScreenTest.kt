/*
 * Drives the mail list activity under Robolectric against a local mail server that TestAccount
 * signs into, then checks both the screen and the server's mailbox after each action. Each test
 * starts from signIn, which builds MailListActivity and waits for the Report row. open taps a row
 * by its subject and polls until a resumed MailDetailFragment in the pager shows that subject and
 * has loaded its WebView. The view helpers search the window, and a showing dialog, for exact
 * visible text, and click climbs to the nearest clickable ancestor. Server state is read live
 * through getters, so assertions on it poll with TestAccount.await rather than reading once.
 */
package com.talnora.ene.fragment

import android.app.Dialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.mail.ArgumentKey
import com.talnora.ene.MailApp
import com.talnora.ene.R
import com.talnora.ene.TestAccount
import com.talnora.ene.activity.MailListActivity
import com.talnora.ene.activity.SendMailActivity
import com.talnora.ene.model.response.ComposeMailMode
import com.talnora.ene.model.response.ReplyType
import java.io.File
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

/**
 * Reading a mail as a person does, against the mail server stand-in: the home screen's list, a tap
 * on the mail, the detail pager and its actions, the attachment and the attachments folder.
 */
@RunWith(RobolectricTestRunner::class)
class ReadMailScreenTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets a fresh server.
     */
    private val server = MailServer()
    /**
     * A getter, not a stored value: each read looks the mailbox up again, and getValue throws if
     * TestAccount.EMAIL has none.
     */
    private val mailbox get() = server.mailboxes.getValue(TestAccount.EMAIL)
    /**
     * Looked up again on every access, so polls see what the app changed since; single throws
     * unless exactly one mail has this subject.
     */
    private val report get() = mailbox.mails.single { it.subject == "Report" }
    private lateinit var activity: MailListActivity

    @Before
    fun signIn() {
        val app = ApplicationProvider.getApplicationContext<MailApp>()
        TestAccount.signIn(app, server)
        // setup runs the activity through create, start and resume, so the list starts loading
        // before the wait below.
        activity = Robolectric.buildActivity(MailListActivity::class.java).setup().get()
        // The row shows only once the list has come from the server; view matches the whole text
        // of a visible TextView.
        TestAccount.await("the inbox") { view("Report") != null }
    }

    @After
    fun stop() {
        // Runs after every test, whether it passed or failed.
        TestAccount.stop(server)
    }

    /** Taps the mail with [subject] in the list and waits for its detail to show the body. */
    private fun open(subject: String = "Report"): MailDetailFragment {
        // The !! fails the test at once if no visible view shows the subject.
        click(view(subject)!!)
        // Assigned inside the poll; await returns only after the lambda found a fragment, so the
        // return below reads an initialized value.
        lateinit var detail: MailDetailFragment
        TestAccount.await("the detail") {
            val pager = activity.supportFragmentManager.findFragmentByTag("MailDetailPagerFragment")
            // The pager may hold several MailDetailFragments, so the match needs the resumed one
            // showing this subject whose WebView has received loadDataWithBaseURL; until then the
            // shadow's lastLoadDataWithBaseURL is null.
            pager?.childFragmentManager?.fragments?.filterIsInstance<MailDetailFragment>()
                ?.firstOrNull { it.isResumed && find(it.requireView(), subject) != null && shadowOf(web(it)).lastLoadDataWithBaseURL != null }
                ?.also { detail = it } != null
        }
        return detail
    }

    private fun openReport() = open()

    @Test
    fun openedMailShowsItsBodyIsMarkedReadAndReturnsTheReceipt() {
        // Read before opening, because report is looked up again on each access.
        val uid = report.uid
        // The HTML the fragment handed to its WebView, as recorded by the Robolectric shadow.
        val body = shadowOf(web(openReport())).lastLoadDataWithBaseURL.data
        assertTrue(body.contains("The report is attached."))
        // The inline image comes from the server's link.
        assertTrue(body.contains("${server.url}download/mail/$uid/1"))
        // Marking the mail read reaches the server asynchronously, so it is polled.
        TestAccount.await("read on the server") { !report.unread }
        // The sender asked for a read receipt: the person accepts.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The positive button sends the receipt, which lands in the server's outbox.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestAccount.await("the receipt") { mailbox.mails.any { it.folder == Mailbox.OUTBOX } }
        // single also proves exactly one receipt was sent; its subject is the original one
        // prefixed with "Read: ".
        assertEquals("Read: Report", mailbox.mails.single { it.folder == Mailbox.OUTBOX }.subject)
        // Sending the receipt clears the server's askMdn on the original mail.
        assertFalse(report.askMdn)
    }

    @Test
    fun flagAndMarkUnreadFromTheDetailMenu() {
        openReport()
        // Waiting for the read state first means the later wait for unread can pass only because
        // of the menu action.
        TestAccount.await("read on the server") { !report.unread }
        // clickMenuItem calls the activity's options-menu handler with this id.
        shadowOf(activity).clickMenuItem(R.id.flag_mail_action)
        TestAccount.await("flagged on the server") { report.flagged }
        shadowOf(activity).clickMenuItem(R.id.action_detail_read_state)
        TestAccount.await("unread on the server") { report.unread }
    }

    @Test
    fun replyAndForwardOpenTheComposeScreenOnThisMail() {
        val detail = openReport()
        click(detail.requireView().findViewById(R.id.iv_actions_mail_details))
        // nextStartedActivityForResult removes the intent it returns, so the reply intent is used
        // up before the forward one is read.
        assertCompose(ReplyType.REPLY, shadowOf(activity).nextStartedActivityForResult.intent)
        click(detail.requireView().findViewById(R.id.iv_more_mail_details))
        // The "more" menu pops up; the person picks Forward.
        val list = all(shadowOf(activity.application).latestPopupWindow.contentView).filterIsInstance<ListView>().first()
        val forward = (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).itemId == R.id.forward }
        // performItemClick needs a row view, its position and its id, so the adapter builds the
        // view for the Forward row.
        list.performItemClick(list.adapter.getView(forward, null, list), forward, list.adapter.getItemId(forward))
        assertCompose(ReplyType.FORWARD, shadowOf(activity).nextStartedActivityForResult.intent)
    }

    @Test
    fun deleteSpamAndMoveFromTheDetailReachTheListAndTheServer() {
        // Held before the actions, so these references keep pointing at the same server mails
        // after their folders change.
        val welcome = mailbox.mails.single { it.subject == "Welcome" }
        val news = mailbox.mails.single { it.subject == "Weekly news" }
        openReport()
        shadowOf(activity).clickMenuItem(R.id.action_detail_delete_mail)
        // Also runs the delayed tasks, without which the server would never see the deletion.
        backOnTheListWithout("Report")
        TestAccount.await("in the server's trash") { report.folder == Mailbox.TRASH }

        open("Weekly news")
        shadowOf(activity).clickMenuItem(R.id.spam_ham_action)
        backOnTheListWithout("Weekly news")
        TestAccount.await("in the server's spam") { news.folder == Mailbox.JUNK }

        val detail = open("Welcome")
        shadowOf(activity).clickMenuItem(R.id.move_action)
        // The move dialog is a fragment tagged moveToBottomDialogFragment in the detail's parent
        // manager; the wait lasts until its folder list shows Work.
        TestAccount.await("the folders") { detail.parentFragmentManager.findFragmentByTag("moveToBottomDialogFragment")?.view?.let { find(it, "Work") } != null }
        click(find(detail.parentFragmentManager.findFragmentByTag("moveToBottomDialogFragment")!!.requireView(), "Work")!!)
        backOnTheListWithout("Welcome")
        // Choosing the folder shown as Work puts the mail in the server folder UF_Work.
        TestAccount.await("in the server's folder") { welcome.folder == "UF_Work" }
    }

    /** The detail closes on the list, which takes the mail out and, once the undo has passed, tells the server. */
    private fun backOnTheListWithout(subject: String) {
        // Passes only when the ListFragment is resumed again and no visible row shows the subject.
        TestAccount.await("the list without $subject") {
            activity.supportFragmentManager.findFragmentByTag("ListFragment")?.isResumed == true && view(subject) == null
        }
        // idleFor moves the paused main looper's clock five seconds on and runs every task posted
        // within that time; without it the delayed server call never runs and the server waits
        // time out.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5))
    }

    /** The intent carries what the compose screen reads: its mode, the mail and the kind of reply. */
    private fun assertCompose(type: ReplyType, intent: Intent) {
        // Forward is sent in REPLY mode too; only ARG_REPLY_TYPE tells reply and forward apart. A
        // missing message id reads as 0 and fails the uid match.
        assertEquals(SendMailActivity::class.java.name, intent.component!!.className)
        assertEquals(ComposeMailMode.REPLY.mode, intent.getStringExtra(ArgumentKey.ARG_COMPOSE_MAIL_MODE.key))
        assertEquals(report.uid, intent.getLongExtra(ArgumentKey.ARG_MESSAGE_ID.key, 0))
        assertEquals(Mailbox.INBOX, intent.getStringExtra(ArgumentKey.ARG_FOLDER_FUNC_NAME.key))
        assertEquals(type.type, intent.getStringExtra(ArgumentKey.ARG_REPLY_TYPE.key))
    }

    @Test
    fun attachmentDownloadsAndOpensThroughTheFileProvider() {
        // Registered before the tap, so the app can resolve an activity to view the PDF.
        viewerForPdf()
        openReport()
        click(view("report.pdf")!!)
        var opened: Intent? = null
        // The viewer starts only after the download, so the started intent is polled; reading it
        // removes it from the shadow, hence it is kept in opened.
        TestAccount.await("the viewer") { shadowOf(activity).nextStartedActivity?.also { opened = it } != null }
        assertEquals(Intent.ACTION_VIEW, opened!!.action)
        assertEquals("application/pdf", opened!!.type)
        // The authority is the package name plus ".fileprovider", and the read grant lets the
        // viewer open the content URI.
        assertEquals("${activity.packageName}.fileprovider", opened!!.data!!.authority)
        assertTrue(opened!!.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // The provider hands out the downloaded file, kept in the app's external cache.
        assertEquals("%PDF-1.4 report", File(activity.externalCacheDir, opened!!.data!!.lastPathSegment!!).readText())
    }

    @Test
    fun attachmentsFolderListsTheMailsFiles() {
        // Found by type anywhere in the window's tree; opening without animation shows its items
        // at once.
        val drawer = all(activity.window.decorView).filterIsInstance<DrawerLayout>().first()
        drawer.openDrawer(GravityCompat.START, false)
        TestAccount.await("the drawer") { view("Categories") != null }
        // Categories expands to show Documents, which is polled for before the tap.
        click(view("Categories")!!)
        TestAccount.await("the categories") { view("Documents") != null }
        click(view("Documents")!!)
        // The drawer slides shut (its animation runs as frames are drawn, which happens nowhere here).
        drawer.closeDrawer(GravityCompat.START, false)
        TestAccount.await("the attachments folder") {
            // The slot tagged ListFragment must now hold an AttachmentListFragment, whose rows
            // show file names rather than subjects.
            activity.supportFragmentManager.findFragmentByTag("ListFragment") is AttachmentListFragment &&
                view("report.pdf") != null
        }
    }

    /** A viewer of PDF files is installed, as on a device. */
    private fun viewerForPdf() {
        // addActivityIfNotPresent makes the component known to the package manager, and the filter
        // lets ACTION_VIEW with application/pdf resolve to it; CATEGORY_DEFAULT is needed because
        // implicit startActivity intents carry that category.
        val viewer = ComponentName("org.example.viewer", "org.example.viewer.View")
        val packages = shadowOf(activity.packageManager)
        packages.addActivityIfNotPresent(viewer)
        packages.addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataType("application/pdf")
        })
    }

    /**
     * The detail page's message WebView, whose shadow records the last HTML loaded.
     */
    private fun web(detail: MailDetailFragment): WebView = detail.requireView().findViewById(R.id.wv_message_mail_detail)

    /** The person taps a view: the first view, itself or above it, that takes taps. */
    private fun click(view: View) {
        // The sequence ends at the root, whose parent is not a View; first throws if nothing up
        // the chain has a click listener, so tapping dead text fails the test.
        generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    }

    /**
     * Searches the activity window first, then the latest dialog only while it is showing, so text
     * in a dismissed dialog is not found.
     */
    private fun view(text: String): View? = find(activity.window.decorView, text)
        ?: ShadowDialog.getLatestDialog()?.takeIf(Dialog::isShowing)?.let { find(it.window!!.decorView, text) }

    /**
     * Depth-first list of a view and all its descendants, parent before children, hidden views
     * included.
     */
    private fun all(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Depth-first, returns the first visible TextView, buttons included, whose whole text equals
     * text; a hidden ViewGroup hides its whole subtree.
     */
    private fun find(view: View, text: String): View? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text?.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
