/*
 * Runs the app's workers under WorkManager's test setup against the local mail server that
 * TestAccount signs into. signIn installs a test WorkManager that uses the app's own worker
 * factory and a SynchronousExecutor, so work runs on the calling thread once the test driver marks
 * its constraints met. run and runUnique poll WorkInfo until the first attempt has finished. Tests
 * seed state through LocalCache, trigger work the way the app does, then check the server's
 * mailbox, Realm or posted notifications.
 */
package com.talnora.ene.workmanager

import android.app.NotificationManager
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.cache.LocalCache
import app.executors.AppExecutors
import app.mail.ExtraKey
import app.notifications.NotificationScheduler
import app.session2.SessionPreferences
import com.talnora.ene.MailApp
import com.talnora.ene.R
import com.talnora.ene.TestAccount
import com.talnora.ene.db.model.MailBodyDb
import com.talnora.ene.model.response.MailHeader
import com.talnora.ene.model.response.MailId
import com.talnora.ene.model.response.PendingAction
import com.talnora.ene.model.response.PendingEmailEntity
import com.talnora.ene.model.response.SpamRating
import io.realm.Realm
import mailserver.MailServer
import mailserver.Mailbox
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/** The app's workers, made by its own worker factory and run by WorkManager's test driver. */
@RunWith(RobolectricTestRunner::class)
class WorkersTest {
    private val server = MailServer()
    private val mailbox get() = server.mailboxes.getValue(TestAccount.EMAIL)
    private val app get() = ApplicationProvider.getApplicationContext<MailApp>()
    private val workManager get() = WorkManager.getInstance(app)
    /**
     * Used by the tests to store pending mails and headers and to read back the pending list.
     */
    private val cache = LocalCache(AppExecutors())

    @Before
    fun signIn() {
        TestAccount.signIn(app, server)
        // Comes after sign-in and before anything is enqueued, so the app's later
        // WorkManager.getInstance calls reach this test instance.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder()
            .setWorkerFactory(app.workManagerConfiguration.workerFactory)
            .setExecutor(SynchronousExecutor())
            .build())
    }

    @After
    fun stop() {
        TestAccount.stop(server)
    }

    /** Lets the work's constraints be met and waits until it has run once (ended, or put back to retry). */
    private fun run(id: UUID): WorkInfo {
        // Work that needs, for example, a network waits until the driver marks its constraints
        // met.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(id)
        var info: WorkInfo? = null
        // A run count above zero with a state other than RUNNING means one attempt ended:
        // SUCCEEDED, FAILED or CANCELLED, or ENQUEUED again for a retry.
        TestAccount.await("work $id") { info = workManager.getWorkInfoById(id).get(); info!!.runAttemptCount > 0 && info!!.state != WorkInfo.State.RUNNING }
        return info!!
    }

    /**
     * single fails unless exactly one work item carries the unique name.
     */
    private fun runUnique(name: String) = run(workManager.getWorkInfosForUniqueWork(name).get().single().id)

    private fun keepPendingMail(to: String, subject: String) {
        var kept = false
        // The insert answers through its callback, so the test waits for it before going on.
        cache.insertPendingEmail(PendingEmailEntity(to, "", "", subject, "<p>$subject</p>", TestAccount.EMAIL, false,
            PendingAction.SEND_EMAIL, cloudShareId = "")) { kept = true }
        TestAccount.await("pending mail kept") { kept }
    }

    @Test
    fun aMailKeptOfflineIsSentWhenTheNetworkComesBack() {
        keepPendingMail("ann@example.org", "Written offline")

        // The app's connectivity observer hears the network come back and enqueues the worker.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Tells every registered network callback that the active network is available.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }

        assertEquals(WorkInfo.State.SUCCEEDED, runUnique("pending.work.manager.id").state)
        assertEquals(listOf("ann@example.org"), mailbox.inFolder(Mailbox.OUTBOX).single { it.subject == "Written offline" }.to)
        var left = -1
        // The first callback gets the pending list and the second runs when there is none; -1
        // marks no answer yet, so the poll waits for either.
        cache.checkPendingActions2({ list, _ -> left = list.size }) { left = 0 }
        TestAccount.await("pending list read") { left >= 0 }
        assertEquals(0, left)
    }

    @Test
    fun aSendTheServerRefusesPostsTheSendingErrorNotification() {
        // An empty recipient makes the server refuse the send.
        keepPendingMail("", "Nobody")

        app.startPendingActionsWorker()
        // ENQUEUED after one attempt means the worker asked for a retry instead of failing.
        assertEquals(WorkInfo.State.ENQUEUED, runUnique("pending.work.manager.id").state)

        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        // The single posted notification is on the sending-error channel, whose id is a string
        // resource.
        assertEquals(app.getString(R.string.notification_id_errorsending), posted.single().channelId)
        assertTrue(mailbox.inFolder(Mailbox.OUTBOX).none { it.subject == "Nobody" })
    }

    @Test
    fun theBodyWorkerStoresTheBodiesOfListedMails() {
        val mail = mailbox.inFolder(Mailbox.INBOX).first { it.subject == "Welcome" }
        // A list header for the mail is stored first, with the server's uid and date, before the
        // worker is asked for its body by uid and folder.
        cache.saveMailHeaders(listOf(MailHeader(MailId(Mailbox.INBOX, mail.uid), 0, mail.subject, mail.from, TestAccount.EMAIL,
            "", "", "", "", 10L, Mailbox.date(mail.date), false, false, SpamRating.NONE, false, false, false, false, false, "",
            false, "", false, "", "")))
        val request = OneTimeWorkRequest.Builder(RetrieveMailBodyWorker::class.java)
            .setInputData(Data.Builder()
                .putLongArray(ExtraKey.KEY_MESSAGE_ID.value, longArrayOf(mail.uid))
                .putStringArray(ExtraKey.KEY_FOLDER.value, arrayOf(Mailbox.INBOX))
                .build())
            .build()
        workManager.enqueue(request).result.get()

        assertEquals(WorkInfo.State.SUCCEEDED, run(request.id).state)
        // The worker writes to the default Realm, and exactly one body must be stored; the message
        // doubles as the failure text.
        val body = Realm.getDefaultInstance().where(MailBodyDb::class.java).findAll().single()
        assertTrue(body.message, body.message.contains("Welcome to your mailbox"))
    }

    @Test
    fun pushRegistrationReachesTheNotificationApi() {
        val prefs = SessionPreferences.getInstance(app)
        // Set before scheduling, because the registration sends this id to the server.
        prefs.firebasePushId = "push-1"

        NotificationScheduler(app).scheduleRegister(TestAccount.EMAIL)

        // Registration is unique work per account, named register_ followed by the address.
        assertEquals(WorkInfo.State.SUCCEEDED, runUnique("register_${TestAccount.EMAIL}").state)
        assertTrue("push-1" in mailbox.pushIds)
        assertTrue(prefs.isNotificationEnabled())
    }

    @Test
    fun notificationsTurnedOffWhileTheRegistrationWaitsCancelIt() {
        val scheduler = NotificationScheduler(app)
        // The registration waits for the network; the user turns the notifications off meanwhile.
        scheduler.scheduleRegister(TestAccount.EMAIL)
        // Disconnect cancels the registration of the same account, which never ran since no
        // constraint was met.
        scheduler.scheduleDisconnect(TestAccount.EMAIL)

        assertEquals(WorkInfo.State.CANCELLED, workManager.getWorkInfosForUniqueWork("register_${TestAccount.EMAIL}").get().single().state)
    }
}
