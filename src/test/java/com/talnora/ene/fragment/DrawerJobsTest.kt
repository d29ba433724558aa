/*
 * Runs the drawer's jobs on MailListActivity's HomeFragment under Robolectric, against an
 * in-process MailServer. Each test signs in, opens the screen and waits until the server's folders
 * are in the Realm store. A test starts an action by calling HomeFragment's onItemClick or
 * onViewAction with a menu item built by Mapper or a FolderModelUi row, then clicks views found by
 * their text and idles the main looper after each step. Results are checked on the server's
 * mailbox and in the stored FolderDb rows. The recursive views and texts helpers support the click
 * helper, and openHome fills the lateinit activity and home fields that every helper reads.
 */
package com.talnora.ene.fragment

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.attachment.CreateFolderViewModel
import app.executors.AppExecutors
import app.session2.SessionPreferences
import app.ui.RenameFolderDialogFragment
import com.talnora.ene.MailApp
import com.talnora.ene.R
import com.talnora.ene.TestAccount
import com.talnora.ene.activity.MailListActivity
import com.talnora.ene.activity.SplashActivity
import com.talnora.ene.db.model.FolderDb
import com.talnora.ene.model.modelUi.FolderModelUi
import com.talnora.ene.model.mapper.Mapper
import com.talnora.ene.model.ui.ActionFolder
import io.realm.Realm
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
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.CountDownLatch

/**
 * The drawer's jobs on the mail list screen, signed in against the mail server stand-in: creating,
 * renaming and deleting folders through their dialogs, and logging out.
 */
@RunWith(RobolectricTestRunner::class)
class DrawerJobsTest {
    private val server = MailServer()
    /**
     * getValue throws if the server holds no mailbox for the test address.
     */
    private val mailbox get() = server.mailboxes.getValue(TestAccount.EMAIL)
    private val app get() = ApplicationProvider.getApplicationContext<MailApp>()
    /**
     * Both lateinit fields are set by openHome; logoutFromTheDrawer calls it again and replaces
     * them with the reopened screen.
     */
    private lateinit var activity: MailListActivity
    private lateinit var home: HomeFragment

    @Before
    fun signIn() {
        TestAccount.signIn(app, server)
        // The screen has to be open before the wait, because its loading is what fills the store.
        openHome()
        // The screen loads the server's folder list as it opens.
        TestAccount.await("the folder list") { storedFolders().contains("UF_Work") }
    }

    @After
    fun stop() {
        TestAccount.stop(server)
    }

    @Test
    fun createFolderFromTheDrawer() {
        val dialog = openCreateDialog()
        dialog.binding.inputField.setText("Travel")
        // click also idles the main looper, so the view model has already received the create
        // request when the await starts.
        click(dialog.requireView(), "Create")
        // The drawer's list is loaded again with the new folder.
        TestAccount.await("the created folder stored") { storedFolders().contains("UF_Travel") }
        // The server keeps the display name typed in the field, with the functional name
        // "UF_Travel" as the key.
        assertEquals("Travel", mailbox.folders.getValue("UF_Travel").name)
        // Once creation succeeds, the dialog is no longer attached.
        assertFalse(dialog.isAdded)
    }

    @Test
    fun createSubFolderFromAFoldersOptions() {
        // The options sheet is found through its row's visible label, so changing that string
        // breaks this step.
        click(openOptions("UF_Work").requireView(), "Create a sub-folder")
        val dialog = shown<CreateFolderDialogFragment>()
        // The folder whose options were open is the parent.
        TestAccount.await("the parent") { viewModel(dialog).selectedFatherFolder.value?.functionalName == "UF_Work" }
        dialog.binding.inputField.setText("Trips")
        click(dialog.requireView(), "Create")
        TestAccount.await("the sub-folder") { "UF_Work/Trips" in mailbox.folders }
        // The sub-folder key joins the parent's functional name and the typed name: "UF_Work" and
        // "Trips" give "UF_Work/Trips".
        assertEquals("UF_Work", mailbox.folders.getValue("UF_Work/Trips").father)
    }

    @Test
    fun renameFolder() {
        val sheet = openOptions("UF_Work")
        click(sheet.requireView(), "Rename")
        val rename = shown<RenameFolderDialogFragment>()
        rename.editText.setText("Office")
        (rename.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The server's name, the closing of both dialogs and the store are each polled on their
        // own, since each completes separately.
        TestAccount.await("the new name") { mailbox.folders.getValue("UF_Work").name == "Office" }
        TestAccount.await("the sheet closed") { !sheet.isAdded && !rename.isAdded }
        TestAccount.await("the new name stored") { stored().any { it.functionalName == "UF_Work" && it.name == "Office" } }
    }

    @Test
    fun deleteFolderWithItsSubFolders() {
        click(openOptions("UF_Work").requireView(), "Delete")
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        // The confirmation names the folder by its display name, "Work", not by its functional
        // name.
        assertTrue(texts(confirm.window!!.decorView).any { it.startsWith("Delete the folder Work") })
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // A prefix match also covers sub-folders such as "UF_Work/...", so the test waits until
        // the whole tree is gone.
        TestAccount.await("the folders deleted") { mailbox.folders.keys.none { it.startsWith("UF_Work") } }
        // Deleting the folder moves its mails to the trash; Planning must be one of the mails in
        // the Work tree.
        assertEquals(Mailbox.TRASH, mailbox.mails.single { it.subject == "Planning" }.folder)
        TestAccount.await("the folders gone from the store") { storedFolders().none { it.startsWith("UF_Work") } }
    }

    @Test
    fun emptyOrUsedNamesAreRefused() {
        // toSet copies the keys now, so later changes to the server's map cannot change this
        // snapshot.
        val before = mailbox.folders.keys.toSet()
        val dialog = openCreateDialog()
        click(dialog.requireView(), "Create")
        // The empty name is refused without reaching the server, so a single idle is enough before
        // the check.
        ShadowLooper.idleMainLooper()
        // errorMessage holds a string resource id, not text, so it is compared with R.string ids.
        assertEquals(R.string.error_empty_folder_name, viewModel(dialog).errorMessage.value)

        // The server refuses a name in use; the dialog stays open to try another.
        dialog.binding.inputField.setText("Work")
        click(dialog.requireView(), "Create")
        // The refusal of a name in use comes from the server, so it is polled rather than read
        // after a single idle.
        TestAccount.await("the refusal") { viewModel(dialog).errorMessage.value == R.string.error_name_already_used }
        assertTrue(dialog.isAdded)
        // The server's folder keys are the same as before, so neither attempt created anything.
        assertEquals(before, mailbox.folders.keys.toSet())

        // Renaming to nothing keeps the rename dialog open.
        click(openOptions("UF_Work").requireView(), "Rename")
        val rename = shown<RenameFolderDialogFragment>()
        (rename.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // The rename dialog reports the empty name as a toast with the resolved text, not as a
        // resource id.
        assertEquals(app.getString(R.string.error_empty_folder_name), ShadowToast.getTextOfLatestToast())
        assertEquals("Work", mailbox.folders.getValue("UF_Work").name)
    }

    @Test
    fun logoutFromTheDrawer() {
        logOut()
        // Logged in again in the same run, once the first session has ended on the server: the next log-out works too.
        TestAccount.await("the first session ended") { server.openSessions == 0 }
        TestAccount.signIn(app)
        openHome()
        logOut()
    }

    @Test
    fun logoutUnregistersThisDeviceFromPushEvenWhenTheClearingRunsFirst() {
        // This registers the device's push id on the server, and logout must remove it.
        mailbox.pushIds["push-1"] = true
        SessionPreferences.getInstance(app).apply { firebasePushId = "push-1"; setNotificationEnabled(true) }
        // The network executor's threads are held, so the log-out's network task waits until the clearing is done.
        val network = listOf("mainViewModel", "mainRepo", "appExecutors").fold<String, Any>(home) { owner, name ->
            owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)
        }.let { (it as AppExecutors).networkIO }
        // held.await only returns once all three tasks are running, so the network executor needs
        // at least three free threads.
        val held = CountDownLatch(3)
        val release = CountDownLatch(1)
        repeat(3) { network.execute { held.countDown(); release.await() } }
        held.await()
        // The finally block releases the held threads even if logOut's assertions fail, so the
        // executor is not left blocked.
        try {
            logOut()
        } finally {
            release.countDown()
        }
        // The queued logout task only runs after the release, and it must still remove the push id
        // and end the server session.
        TestAccount.await("the push id removed and the session ended") { "push-1" !in mailbox.pushIds && server.openSessions == 0 }
    }

    private fun openHome() {
        activity = Robolectric.buildActivity(MailListActivity::class.java).setup().get()
        // single() fails unless exactly one HomeFragment is attached.
        home = activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
    }

    private fun logOut() {
        // The disconnection item is picked from the base menu by its funcName; single() fails on
        // none or several matches.
        home.onItemClick(Mapper.createBaseActionsForMenu(activity).single { it.functionalName == ActionFolder.ACTION_DISCONNECTION.funcName })
        ShadowLooper.idleMainLooper()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(texts(confirm.window!!.decorView).contains("Do you want to log out of this account?"))
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertSplashAfterLogout()
    }

    @Test
    fun expiredSessionForcesTheLogout() {
        // Logged in without "Stay logged in": no password is kept to renew the session with.
        SessionPreferences.getInstance(app).isRememberMe = false
        // With every session expired and no kept password, the rename's request cannot renew the
        // session and leads to the logout.
        server.expireSessions()
        renameWorkToOffice()
        assertSplashAfterLogout()
        // The rename never reaches the server, so the folder keeps its name.
        assertEquals("Work", mailbox.folders.getValue("UF_Work").name)
    }

    @Test
    fun aKeptPasswordChangedElsewhereIsToldAndLogsOut() {
        // A password is kept this time, but the server's mailbox now has another one, so renewing
        // fails with a password error.
        SessionPreferences.getInstance(app).userKey = TestAccount.PASSWORD
        mailbox.password = "changed-elsewhere"
        server.expireSessions()
        renameWorkToOffice()
        assertSplashAfterLogout()
        assertTrue(ShadowToast.showedToast(app.getString(R.string.toast_password_changed)))
    }

    private fun renameWorkToOffice() {
        click(openOptions("UF_Work").requireView(), "Rename")
        val rename = shown<RenameFolderDialogFragment>()
        rename.editText.setText("Office")
        (rename.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /** The account's session is gone from the device and the splash starts anew, on its own task. */
    private fun assertSplashAfterLogout() {
        // peek leaves the intent queued, and the next line takes it.
        TestAccount.await("the splash") { shadowOf(app).peekNextStartedActivity() != null }
        val splash = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, splash.component!!.className)
        // The flag test passes only when the FLAG_ACTIVITY_CLEAR_TASK bit is set.
        assertTrue(splash.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // Logout leaves the stored access token as an empty string.
        assertEquals("", SessionPreferences.getInstance(app).accessToken)
    }

    /** The folders in the local store that the drawer's list reads. */
    private fun stored() = Realm.getDefaultInstance().where(FolderDb::class.java).findAll().toList()

    private fun storedFolders() = stored().map { it.functionalName }

    private fun openCreateDialog(): CreateFolderDialogFragment {
        // The folder-actions menu must hold exactly one item, the create action.
        home.onItemClick(Mapper.createActionFoldersForMenu(activity).single())
        return shown()
    }

    /** The options sheet of a folder, as a long press on its drawer row opens it. */
    private fun openOptions(folder: String): FoldersOptionsBottomDialogFragment {
        val row = stored().single { it.functionalName == folder }
        // A plain view stands for the pressed row; the three counts are passed as zero.
        home.onViewAction(View(activity), FolderModelUi(row.name, row.functionalName, row.fatherFunctionalName, 0, 0, 0))
        return shown()
    }

    private inline fun <reified T : Fragment> shown(): T {
        // Idling first lets pending fragment transactions commit; last() takes the most recently
        // added fragment of that type.
        ShadowLooper.idleMainLooper()
        return activity.supportFragmentManager.fragments.filterIsInstance<T>().last()
    }

    private fun viewModel(dialog: CreateFolderDialogFragment) = ViewModelProvider(dialog)[CreateFolderViewModel::class.java]

    /**
     * This is a depth-first walk in which each parent comes before its children, so "first"
     * matches in screen-tree order.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun texts(root: View) = views(root).filterIsInstance<TextView>().map { it.text.toString() }

    private fun click(root: View, text: String) {
        // Only an exact text match counts, and first throws if no TextView carries that text.
        views(root).filterIsInstance<TextView>().first { it.text.toString() == text }.performClick()
        ShadowLooper.idleMainLooper()
    }
}
