package app.attachment

import androidx.lifecycle.Observer
import androidx.test.core.app.ApplicationProvider
import app.auth.SessionResult
import app.login.SessionCreator
import app.remote.ApiHost
import app.session2.SessionPreferences
import com.talnora.ene.MailApp
import com.talnora.ene.R
import com.talnora.ene.activity.AuthenticationActivity
import com.talnora.ene.model.modelUi.FolderModelUi
import mailserver.MailServer
import mailserver.Mailbox
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Creating, renaming and deleting folders through the view models that the folder dialogs take
 * from the app's own graph, against the mail server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class FolderJobsTest {
    private val server = MailServer()
    private val mailbox get() = server.mailboxes.getValue(EMAIL)
    private lateinit var create: CreateFolderViewModel
    private lateinit var options: FolderViewModel2
    private val folders = Observer<List<FolderModelUi>> {}

    @Before
    fun signIn() {
        server.start()
        System.setProperty(ApiHost.PROPERTY, server.url)
        val app = ApplicationProvider.getApplicationContext<MailApp>()
        val session = (SessionCreator().create(app, EMAIL, "secret") as SessionResult.SessionSuccess).data!!
        SessionPreferences.getInstance(app).apply {
            email = EMAIL
            accessToken = session.accessToken!!
            cookie = "${session.authentCookie}"
        }
        // The factory that the app's graph hands to its screens.
        val factory = AuthenticationActivity().also { app.androidInjector().inject(it) }.viewModelFactory
        create = factory.create(CreateFolderViewModel::class.java)
        options = factory.create(FolderViewModel2::class.java)
        create.userFolders.observeForever(folders)
    }

    @After
    fun stop() {
        create.userFolders.removeObserver(folders)
        server.stop()
        System.clearProperty(ApiHost.PROPERTY)
    }

    @Test
    fun createFolderAndSubFolder() {
        create.folderName.value = "Travel"
        create.createFolder()
        waitFor { create.createdFolder.value != null }
        assertEquals("UF_Travel", create.createdFolder.value!!.functionName)
        assertTrue("UF_Travel" in mailbox.folders)

        // The switch asks for a parent and a tap on a row picks it.
        create.setSelectingParent(true)
        create.selectedFatherFolder.value = FolderModelUi("Work", "UF_Work", "", 0, 0, 0)
        create.createdFolder.value = null
        create.folderName.value = "Trips"
        create.createFolder()
        waitFor { create.createdFolder.value != null }
        assertEquals("UF_Work", mailbox.folders.getValue("UF_Work/Trips").father)
    }

    @Test
    fun renameFolder() {
        var renamed = false
        options.renameFolder("UF_Work", "Office", { _, _ -> renamed = true }, {})
        waitFor { renamed }
        assertEquals("Office", mailbox.folders.getValue("UF_Work").name)
        waitFor { userFolders().any { it.functionalName == "UF_Work" && it.name == "Office" } }
    }

    @Test
    fun deleteFolderWithSubFolders() {
        mailbox.addFolder("Travel", null)
        var deleted = false
        options.deleteFolderAndSubFolders("UF_Work", listOf("UF_Work/Projects")) { deleted = true }
        waitFor { deleted }
        assertTrue(mailbox.folders.keys.none { it.startsWith("UF_Work") })
        assertEquals(Mailbox.TRASH, mailbox.mails.single { it.subject == "Planning" }.folder)
        // The list that the screens show is reloaded: the other folder stays, Work is gone.
        waitFor { userFolders().map { it.functionalName } == listOf("UF_Travel") }
    }

    @Test
    fun refusedNames() {
        val before = mailbox.folders.keys.toSet()
        // An empty name never reaches the server.
        create.createFolder()
        ShadowLooper.idleMainLooper()
        assertEquals(R.string.error_empty_folder_name, create.errorMessage.value)

        // A name already used is refused by the server, and nothing is created.
        create.folderName.value = "Work"
        create.createFolder()
        waitFor { create.errorMessage.value == R.string.error_name_already_used }
        assertNull(create.createdFolder.value)
        assertEquals(before, mailbox.folders.keys.toSet())
    }

    @Test
    fun serverErrorLeavesFoldersAsTheyWere() {
        server.stop()
        var failed = false
        options.renameFolder("UF_Work", "Office", { _, _ -> }, { failed = true })
        waitFor { failed }
        assertEquals(R.string.general_error, options.errorMessage.value)
        assertFalse(options.loading.value!!)
        assertEquals("Work", mailbox.folders.getValue("UF_Work").name)
    }

    private fun userFolders() = create.userFolders.value.orEmpty()

    private companion object {
        const val EMAIL = "user@mail.example"
    }
}
