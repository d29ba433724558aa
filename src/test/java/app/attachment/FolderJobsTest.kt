/*
 * Checks the folder options view model when a rename fails: the general error is shown, loading is
 * cleared and the server's folder keeps its name. The view model comes from the factory that
 * injection puts into an authentication activity, so it is wired as the app wires it.
 */
package app.attachment

import androidx.test.core.app.ApplicationProvider
import com.talnora.ene.MailApp
import com.talnora.ene.R
import com.talnora.ene.TestAccount
import com.talnora.ene.TestAccount.await
import com.talnora.ene.activity.AuthenticationActivity
import mailserver.MailServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The folder options' view model, taken from the app's own graph, when the server can't be reached
 * (the jobs themselves run through their dialogs in DrawerJobsTest).
 */
@RunWith(RobolectricTestRunner::class)
class FolderJobsTest {
    private val server = MailServer()
    private val mailbox get() = server.mailboxes.getValue(TestAccount.EMAIL)
    private lateinit var options: FolderViewModel2

    @Before
    fun signIn() {
        val app = ApplicationProvider.getApplicationContext<MailApp>()
        TestAccount.signIn(app, server)
        // The factory that the app's graph hands to its screens.
        val factory = AuthenticationActivity().also { app.androidInjector().inject(it) }.viewModelFactory
        options = factory.create(FolderViewModel2::class.java)
    }

    @After
    fun stop() {
        TestAccount.stop(server)
    }

    @Test
    fun serverErrorLeavesFoldersAsTheyWere() {
        // With the server stopped before the call, the rename request fails at the network.
        server.stop()
        var failed = false
        // Only the failure callback is observed; the success callback is left empty.
        options.renameFolder("UF_Work", "Office", { _, _ -> }, { failed = true })
        await { failed }
        assertEquals(R.string.general_error, options.errorMessage.value)
        assertFalse(options.loading.value!!)
        // UF_Work is the folder's key. Its seeded name is still Work, not Office.
        assertEquals("Work", mailbox.folders.getValue("UF_Work").name)
    }
}
