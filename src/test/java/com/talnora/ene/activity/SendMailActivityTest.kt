/*
 * Runs SendMailActivity under Robolectric with a signed-in test account and a local MailServer.
 * Each test opens the composer from an Intent, fills it through its binding and views, and then
 * sends it or leaves it. TestAccount.await polls until the server's mailbox (outbox, drafts,
 * shares, stored objects, composition spaces) or the view model reaches the expected state,
 * because the work finishes off the test's own flow. Picker answers are fed back with
 * receiveResult, and offline tests read the Realm tables for local drafts and pending mails.
 * Sign-in runs before each test and the server is stopped after it.
 */
package com.talnora.ene.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ListPopupWindow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.mail.ArgumentKey
import app.cache.AliasFromLocalStore
import app.executors.AppExecutors
import app.session2.SessionPreferences
import com.talnora.ene.MailApp
import com.talnora.ene.R
import com.talnora.ene.TestAccount
import com.talnora.ene.db.model.MailBodyDb
import com.talnora.ene.db.model.PendingMailDb
import com.talnora.ene.model.mapper.AliasFromMapper
import com.talnora.ene.model.response.AliasFromEntity
import com.talnora.ene.model.response.ComposeMailMode
import com.talnora.ene.model.response.ReplyType
import com.talnora.ene.util.FailedMailAction
import io.realm.Realm
import java.io.File
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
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
import org.robolectric.shadows.ShadowLooper

/**
 * The composer, started with the intents that the program builds, against the mail server
 * stand-in: sending, replying, forwarding, drafts, the offline queue, attachments, and the
 * recipient checks that hold a mail back.
 */
@RunWith(RobolectricTestRunner::class)
class SendMailActivityTest {
    private val server = MailServer()
    /**
     * A getter, so the mailbox is looked up on every use. getValue throws if the server holds no
     * mailbox for the test account's email.
     */
    private val mailbox get() = server.mailboxes.getValue(TestAccount.EMAIL)
    private val app get() = ApplicationProvider.getApplicationContext<MailApp>()
    /**
     * single throws unless the mailbox holds exactly one mail with this subject.
     */
    private val report get() = mailbox.mails.single { it.subject == "Report" }
    /**
     * Mails count as sent only once they are in the server's outbox folder.
     */
    private fun sent() = mailbox.mails.filter { it.folder == Mailbox.OUTBOX }

    @Before
    fun signIn() {
        TestAccount.signIn(app, server)
    }

    @After
    fun stop() {
        TestAccount.stop(server)
    }

    /**
     * setup takes the activity through creation, start and resume, so its views and view model
     * exist when it is returned.
     */
    private fun open(intent: Intent): SendMailActivity =
        Robolectric.buildActivity(SendMailActivity::class.java, intent).setup().get()

    /**
     * A new mail opens with a null second argument and the NEW_MAIL mode.
     */
    private fun newMail() = open(SendMailActivity.createIntent(app, null, ComposeMailMode.NEW_MAIL))

    /** What MailDetailFragment starts for a reply, reply all or forward of a mail. */
    private fun replyIntent(mail: mailserver.Mail, type: ReplyType) =
        SendMailActivity.createIntent(app, null, ComposeMailMode.REPLY)
            .putExtra(ArgumentKey.ARG_MESSAGE_ID.key, mail.uid)
            .putExtra(ArgumentKey.ARG_FOLDER_FUNC_NAME.key, mail.folder)
            .putExtra(ArgumentKey.ARG_REPLY_TYPE.key, type.type)

    /**
     * Splits on single spaces and appends each address followed by a space. For two addresses the
     * field gets them in that order, and the first test expects that same order in the sent mail.
     */
    private fun SendMailActivity.write(to: String, subject: String, body: String) {
        to.split(" ").forEach { getBinding().toField.append("$it ") }
        findViewById<EditText>(R.id.input_subject).setText(subject)
        getBinding().bodyEditor.setHtml(body)
    }

    /**
     * True only once an attachment with that name has attachmentInfo set, which the tests await as
     * the sign that the upload has finished.
     */
    private fun SendMailActivity.uploaded(name: String) =
        viewModel.attachmentConfiguration.attachments.value.orEmpty().any { it.name == name && it.attachmentInfo != null }

    private fun SendMailActivity.subject() = findViewById<EditText>(R.id.input_subject).text.toString()

    private fun shown(activity: Activity): List<String> {
        // Idles the main looper first, so that posted UI updates, such as an error shown after a
        // send, are in the view tree before it is read.
        ShadowLooper.idleMainLooper()
        return texts(activity.window.decorView)
    }

    /**
     * Walks the view tree depth first and collects the text of every TextView, EditText included.
     * Views that are neither a TextView nor a ViewGroup add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** A file that a picker hands back, under the app's cache. */
    private fun file(name: String, write: (File) -> Unit): Uri =
        Uri.fromFile(File(app.cacheDir, name).also(write))

    @Test
    fun newMailToTwoRecipientsReachesTheSentFolder() {
        val activity = newMail()
        activity.write("bob@mail.example ann@mail.example", "Hello", "<p>Hi both</p>")
        shadowOf(activity).clickMenuItem(R.id.action_send_mail)
        // Polls until something reaches the outbox, because sending does not finish within the
        // click.
        TestAccount.await("sent") { sent().isNotEmpty() }
        val mail = sent().single()
        assertEquals(listOf("bob@mail.example", "ann@mail.example"), mail.to)
        assertEquals("Hello", mail.subject)
        assertTrue(mail.body.contains("<p>Hi both</p>"))
        // A successful send finishes the composer with RESULT_OK.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun pickedFileAndInlineImageAreSentWithTheMail() {
        val activity = newMail()
        activity.write("bob@mail.example", "Files", "<p>See</p>")
        shadowOf(activity).clickMenuItem(R.id.submenu_attache_file)
        val notes = file("notes.txt") { it.writeText("some notes") }
        // The menu item started a picker for a result. That activity's intent is answered with the
        // file's Uri, as if the file had been chosen.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(notes))
        TestAccount.await("file uploaded") { activity.uploaded("notes.txt") }
        activity.onConfirm() // the inline image sheet's "from the gallery"
        val photo = file("photo.jpg") { f ->
            f.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(photo))
        // The draft is saved again with the image's reference in its body.
        TestAccount.await("image uploaded") { activity.viewModel.mailBodyLive.value?.message.orEmpty().contains("cid:") }
        // Sent only after the body holds the image reference, so the sent body carries it too.
        activity.send()
        TestAccount.await("sent") { sent().isNotEmpty() }
        val mail = sent().single()
        assertEquals(listOf("notes.txt"), mail.files.map { it.name })
        // The body refers to the image by its Content-ID.
        val cid = mail.attachments.single { it.cid != null }.cid!!.trim('<', '>')
        assertTrue(mail.body, mail.body.contains("src=\"cid:$cid\""))
        // Once the mail is sent, every composition space on the server must be released.
        TestAccount.await("composition space freed") { mailbox.spaces.isEmpty() }
    }

    @Test
    fun aGalleryPictureHandedAsContentUriGoesInline() {
        val activity = newMail()
        activity.write("bob@mail.example", "Photo", "<p>See</p>")
        activity.onConfirm() // the inline image sheet's "from the gallery"
        val jpeg = java.io.ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        // This content Uri has no file behind it. The shadow content resolver below hands out the
        // JPEG bytes for reads and an in-memory stream for writes.
        val picture = Uri.parse("content://com.gallery.example/pictures/7")
        shadowOf(app.contentResolver).registerInputStreamSupplier(picture) { jpeg.inputStream() }
        shadowOf(app.contentResolver).registerOutputStream(picture, java.io.ByteArrayOutputStream())
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picture))
        // The test passes once the saved body refers to an uploaded inline image.
        TestAccount.await("image uploaded") { activity.viewModel.mailBodyLive.value?.message.orEmpty().contains("cid:") }
    }

    @Test
    fun aFileOverTheLimitGoesAsAShareLink() {
        // Set before the activity opens, so the composer starts with the large-file warning turned
        // off.
        SessionPreferences.getInstance(app).setLargeFileWarningDisabled(true)
        val activity = newMail()
        activity.write("bob@mail.example", "Big", "<p>Film</p>")
        // setLength gives the file a size of 23,000,000 bytes without writing content. The stored
        // object on the server must end up with that same size.
        val film = file("film.mp4") { java.io.RandomAccessFile(it, "rw").use { f -> f.setLength(23_000_000) } }
        // embedded = false attaches the file as a file, not as an inline image.
        activity.attachUris(listOf(film), embedded = false)
        // The offer comes after the consent notice that the screen opened with.
        var offer: AlertDialog? = null
        // getLatestDialog is read again on each poll until a showing AlertDialog appears.
        TestAccount.await("share offered") { offer = ShadowDialog.getLatestDialog() as? AlertDialog; offer?.isShowing == true }
        // Accepting the offer starts the upload to a share.
        offer!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestAccount.await("uploaded and shared") { mailbox.shares.values.any { it.objectKeys.isNotEmpty() } }
        // single on both levels: the server must hold exactly one share, and that share exactly
        // one object key.
        val key = mailbox.shares.values.single().objectKeys.single()
        assertEquals(23_000_000, mailbox.objects.getValue(key).bytes.size)
        TestAccount.await("link kept") { activity.viewModel.shareConfiguration.deleteAllButtonVisible }
        activity.send()
        TestAccount.await("sent") { sent().isNotEmpty() }
        val mail = sent().single()
        // The body keeps the typed text and gains the share's download path, with a space after
        // its key, while no file is attached.
        assertTrue(mail.body, mail.body.contains("<p>Film</p>") && mail.body.contains("/dl/${mailbox.shares.keys.single()} "))
        assertTrue(mail.files.isEmpty())
    }

    @Test
    fun aSharedFileWithoutExtensionKeepsItsName() {
        SessionPreferences.getInstance(app).setLargeFileWarningDisabled(true)
        val activity = newMail()
        // The same size as in the test above, but the name has no extension.
        val film = file("film") { java.io.RandomAccessFile(it, "rw").use { f -> f.setLength(23_000_000) } }
        activity.attachUris(listOf(film), embedded = false)
        var offer: AlertDialog? = null
        TestAccount.await("share offered") { offer = ShadowDialog.getLatestDialog() as? AlertDialog; offer?.isShowing == true }
        offer!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestAccount.await("link kept") { activity.viewModel.shareConfiguration.deleteAllButtonVisible }
        // The share keeps the name exactly as given, with no extension added.
        assertEquals(listOf("film"), activity.viewModel.shareConfiguration.shareFiles.value.orEmpty().map { it.name })
    }

    @Test
    fun theDefaultSignatureGoesWithANewMail() {
        // Set before the composer opens. The test then expects the signature's text in the editor
        // and in the sent body.
        SessionPreferences.getInstance(app).setMobileSignature(false)
        val activity = newMail()
        // The signature shows up in the editor only some time after the activity starts, so it is
        // awaited.
        TestAccount.await("signature") { activity.getBinding().bodyEditor.getHtml().orEmpty().contains("<p>Regards</p>") }
        activity.getBinding().toField.append("bob@mail.example ")
        activity.send()
        TestAccount.await("sent") { sent().isNotEmpty() }
        assertTrue(sent().single().body.contains("<p>Regards</p>"))
    }

    @Test
    fun aContactOfTheAddressBookIsSuggestedAndTaken() {
        val to = newMail().getBinding().toField
        to.requestFocus()
        to.append("Smi")
        // Suggestions arrive asynchronously, and exactly one must match the typed prefix.
        TestAccount.await("suggested") { to.adapter.count == 1 }
        // The suggestions drop down (a window without focus here shows them only when asked), and the first is tapped.
        to.showDropDown()
        // AutoCompleteTextView exposes no public getter for its popup, so its private mPopup field
        // is read by reflection. The test depends on that framework field name.
        val list = AutoCompleteTextView::class.java.getDeclaredField("mPopup").apply { isAccessible = true }.get(to) as ListPopupWindow
        list.performItemClick(0)
        // The chosen contact is written as a quoted display name followed by the address in angle
        // brackets.
        assertEquals("\"Ann Smith\" <ann@example.org>", to.getContent())
    }

    @Test
    fun theChosenSenderAddressSendsTheMail() {
        // The sender addresses that the sign-in keeps on the device.
        val direct = Executor { it.run() }
        // Two sender aliases: the account's own address and a second address, with 1 and 2 as
        // their last arguments. The spinner must list both.
        AliasFromLocalStore(AppExecutors(direct, direct, direct), AliasFromMapper()).saveAliases(listOf(
            AliasFromEntity("Sample User", TestAccount.EMAIL, 1, 1), AliasFromEntity("Sample User", "alias@mail.example", 1, 2)))
        val activity = newMail()
        val senders = activity.getBinding().senderSpinner
        TestAccount.await("senders") { senders.adapter?.count == 2 }
        senders.setSelection(1)
        // Idles the main looper briefly so that the spinner's selection callback runs.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        TestAccount.await("sender chosen") { activity.viewModel.fromEmail == "alias@mail.example" }
        activity.getBinding().toField.append("bob@mail.example ")
        activity.send()
        TestAccount.await("sent") { sent().isNotEmpty() }
        assertEquals("alias@mail.example", sent().single().from)
    }

    /** Opens the answer of the given type to a mail ("Report" unless given), once the server has handed it. */
    private fun answer(type: ReplyType, prefix: Int, mail: mailserver.Mail = report): SendMailActivity {
        val activity = open(replyIntent(mail, type))
        TestAccount.await("$type loaded") { activity.subject() == "${app.getString(prefix)} ${mail.subject}" }
        return activity
    }

    @Test
    fun replyAnswersTheSenderAndKeepsTheQuote() {
        val activity = answer(ReplyType.REPLY, R.string.re)
        // A reply goes to the original sender only, and its body carries the original text.
        assertEquals("bob@example.org", activity.getBinding().toField.getContent())
        assertTrue(activity.getBinding().bodyEditor.getHtml()!!.contains("The report is attached."))
        activity.send()
        TestAccount.await("sent") { sent().isNotEmpty() }
        assertTrue(sent().single().body.contains("<blockquote>"))
        // The server marks the original mail as replied once the reply is sent.
        assertTrue(report.replied)
    }

    @Test
    fun replyAllAnswersTheSenderAndTheOtherRecipientsButTheUser() {
        // The test account is one of the original recipients, and reply all must leave it out.
        val team = mailbox.add(mailserver.Mail(Mailbox.INBOX, 0, "Bob <bob@example.org>",
            listOf("ann@example.org", TestAccount.EMAIL), "Team", "<p>Meeting at ten</p>", cc = listOf("carol@example.org")))
        val activity = answer(ReplyType.REPLY_ALL, R.string.re, team)
        // The remaining recipient comes first, then the sender, joined by a comma with no space.
        // The cc recipient stays in cc.
        assertEquals("ann@example.org,bob@example.org", activity.getBinding().toField.getContent())
        assertEquals("carol@example.org", activity.getBinding().ccField.getContent())
        activity.send()
        TestAccount.await("sent") { sent().isNotEmpty() }
        assertEquals(listOf("ann@example.org", "bob@example.org"), sent().single().to)
        assertEquals(listOf("carol@example.org"), sent().single().cc)
    }

    @Test
    fun forwardCarriesTheAttachmentsAndNoRecipient() {
        val activity = answer(ReplyType.FORWARD, R.string.fw)
        // A forward starts with an empty recipient field but lists the original mail's attachment.
        assertEquals("", activity.getBinding().toField.getContent())
        TestAccount.await("attachments listed") {
            activity.viewModel.attachmentConfiguration.attachments.value.orEmpty().any { it.name == "report.pdf" }
        }
    }

    @Test
    fun leavingSavesADraftThatOpensAgainAndIsSent() {
        val activity = newMail()
        activity.write("bob@mail.example", "Later", "<p>To finish</p>")
        // Pressing back on a mail with content saves it as a server draft and finishes the
        // composer.
        activity.onBackPressed()
        TestAccount.await("draft saved") { activity.isFinishing }
        val draft = mailbox.mails.single { it.folder == Mailbox.DRAFT && it.subject == "Later" }
        // What the draft list starts for a draft.
        val again = open(SendMailActivity.newIntent(app, null, ComposeMailMode.DRAFT)
            .putExtra(ArgumentKey.ARG_MESSAGE_ID.key, draft.uid)
            .putExtra(ArgumentKey.ARG_FOLDER_FUNC_NAME.key, Mailbox.DRAFT)
            .putExtra(ArgumentKey.ARG_IS_MAIL_LOCAL.key, false))
        TestAccount.await("draft loaded") { again.subject() == "Later" }
        assertEquals("bob@mail.example", again.getBinding().toField.getContent())
        again.findViewById<EditText>(R.id.input_subject).setText("Finished")
        again.send()
        TestAccount.await("sent") { sent().isNotEmpty() }
        assertEquals("Finished", sent().single().subject)
        // Sending the reopened draft takes the old draft out of the server's draft folder.
        assertFalse(mailbox.mails.any { it.folder == Mailbox.DRAFT && it.subject == "Later" })
    }

    @Test
    fun leavingANewMailUntouchedSavesNoDraft() {
        val activity = newMail()
        // Waits until the editor has been filled, so that the back press comes after the initial
        // content is in place.
        TestAccount.await("signature shown") { activity.getBinding().bodyEditor.getHtml() != null }
        activity.onBackPressed()
        TestAccount.await("left") { activity.isFinishing }
        // Leaving without changes gives RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        // Only the draft that was already in the mailbox remains, so no new draft was added.
        assertEquals(listOf("Unfinished"), mailbox.mails.filter { it.folder == Mailbox.DRAFT }.map { it.subject })
    }

    @Test
    fun leavingADraftOpenedAgainFreesItsCompositionSpace() {
        val draft = mailbox.mails.single { it.subject == "Unfinished" }
        val activity = open(SendMailActivity.newIntent(app, null, ComposeMailMode.DRAFT)
            .putExtra(ArgumentKey.ARG_MESSAGE_ID.key, draft.uid)
            .putExtra(ArgumentKey.ARG_FOLDER_FUNC_NAME.key, Mailbox.DRAFT))
        TestAccount.await("draft loaded") { activity.subject() == "Unfinished" }
        // A reopened server draft holds a composition space, and leaving must free it.
        assertTrue(mailbox.spaces.isNotEmpty())
        activity.onBackPressed()
        TestAccount.await("left") { activity.isFinishing }
        TestAccount.await("composition space freed") { mailbox.spaces.isEmpty() }
    }

    @Test
    fun offlineLeavingKeepsTheDraftOnTheDeviceToOpenAgain() {
        // Offline before the composer opens, so the draft cannot be saved to the server.
        TestAccount.setOnline(app, false)
        val activity = newMail()
        activity.write("bob@mail.example", "On the train", "<p>No network</p>")
        activity.onBackPressed()
        TestAccount.await("left") { activity.isFinishing }
        // single: exactly one mail body is kept on the device, holding the typed HTML.
        val kept = Realm.getDefaultInstance().where(MailBodyDb::class.java).findAll().single()
        assertEquals("<p>No network</p>", kept.message)
        // What the draft list starts for a draft that is only on the device.
        val again = open(SendMailActivity.newIntent(app, null, ComposeMailMode.DRAFT)
            .putExtra(ArgumentKey.ARG_MESSAGE_ID.key, kept.uniqueId.substringAfterLast('_').toLong())
            .putExtra(ArgumentKey.ARG_FOLDER_FUNC_NAME.key, Mailbox.DRAFT)
            .putExtra(ArgumentKey.ARG_IS_MAIL_LOCAL.key, true))
        TestAccount.await("draft loaded") { again.subject() == "On the train" }
        assertEquals("bob@mail.example", again.getBinding().toField.getContent())
    }

    @Test
    fun offlineTheMailIsQueuedToBeSentLater() {
        val activity = newMail()
        activity.write("bob@mail.example", "Queued", "<p>When online</p>")
        // Set offline after writing but before sending, so only the send meets the missing
        // network.
        TestAccount.setOnline(app, false)
        activity.send()
        TestAccount.await("queued") { activity.isFinishing }
        // The result intent carries PENDING_ACTION under the Action key.
        assertEquals(FailedMailAction.PENDING_ACTION, shadowOf(activity).resultIntent.getSerializableExtra("Action"))
        // Exactly one mail waits in the device's pending table, and nothing has reached the
        // outbox.
        val pending = Realm.getDefaultInstance().where(PendingMailDb::class.java).findAll()
        assertEquals(1, pending.size)
        assertTrue(sent().isEmpty())
    }

    @Test
    fun mailtoAndSharedFilesFillTheComposer() {
        // The mailto path gives the recipient, and its query gives cc and subject.
        val mailto = open(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:bob@mail.example?cc=ann@mail.example&subject=Lunch")))
        assertEquals("bob@mail.example", mailto.getBinding().toField.getContent())
        assertEquals("ann@mail.example", mailto.getBinding().ccField.getContent())
        assertEquals("Lunch", mailto.subject())

        // The shared file arrives through EXTRA_STREAM and is uploaded like a picked file, while
        // EXTRA_EMAIL and EXTRA_SUBJECT fill the fields.
        val shared = open(Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_EMAIL, arrayOf("cid@mail.example"))
            .putExtra(Intent.EXTRA_SUBJECT, "Shared")
            .putExtra(Intent.EXTRA_STREAM, file("shared.txt") { it.writeText("shared text") }))
        assertEquals("cid@mail.example", shared.getBinding().toField.getContent())
        assertEquals("Shared", shared.subject())
        TestAccount.await("file uploaded") { shared.uploaded("shared.txt") }
    }

    @Test
    fun aMailWithNoRecipientOrAMalformedOneIsHeldBack() {
        val activity = newMail()
        // Sending with an empty recipient field shows the no-recipient error instead of sending.
        activity.send()
        assertTrue(shown(activity).contains(app.getString(R.string.error_no_recipient)))

        // The address is appended without a trailing space and is shown as invalid on send.
        activity.getBinding().toField.append("bob@mail")
        activity.send()
        assertTrue(shown(activity).contains(app.getString(R.string.error_invalid_email)))
        // The pause gives any background send time to reach the server before the checks that the
        // outbox is empty and the composer is still open.
        Thread.sleep(300)
        assertTrue(sent().isEmpty())
        assertFalse(activity.isFinishing)
    }
}
