/*
 * Checks that a mail pushed through the messaging service reaches the user, using Robolectric and
 * an in-process MailServer. Before each test the account is signed in, "stay logged in" is set and
 * the last full-screen ad time is set to now. Both tests build a receive intent from the server's
 * Report mail and hand it to a freshly created CustomFirebaseMessagingService. One test marks the
 * app as in the background, then follows the posted notification's tap through the splash and the
 * list to that mail's reading screen. The other leaves the app in the foreground and expects the
 * mail in the Realm store with no notification posted.
 */
package com.talnora.ene.androidservice

import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.mail.ArgumentKey
import app.session2.SessionPreferences
import com.talnora.ene.MailApp
import com.talnora.ene.TestAccount
import com.talnora.ene.activity.MailListActivity
import com.talnora.ene.activity.SplashActivity
import com.talnora.ene.db.model.FolderDb
import com.talnora.ene.db.model.MailHeaderDb
import com.talnora.ene.fragment.MailDetailFragment
import io.realm.Realm
import java.time.Duration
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

/** A push message: the messaging service posts its notification, whose tap opens that mail. */
@RunWith(RobolectricTestRunner::class)
class PushMessageTest {
    /**
     * JUnit builds a new test instance for every test, so each test gets its own server and
     * mailboxes.
     */
    private val server = MailServer()
    private val app get() = ApplicationProvider.getApplicationContext<MailApp>()

    @Before
    fun signIn() {
        TestAccount.signIn(app, server)
        SessionPreferences.getInstance(app).apply {
            isRememberMe = true
            setLastFullScreenAdShown(System.currentTimeMillis()) // no interstitial on the way
        }
    }

    @After
    fun stop() {
        TestAccount.stop(server)
    }

    /**
     * Read again on every use, so the pushed uid and date are those of the server's current Report
     * mail; single() fails unless exactly one inbox mail has that subject.
     */
    private val report get() = server.mailboxes.getValue(TestAccount.EMAIL).inFolder(Mailbox.INBOX).single { it.subject == "Report" }
    /**
     * Reads the shadow notification manager each time; the tests expect either no notification or
     * exactly one.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /** The message that the messaging library hands to the service when the Report mail comes in. */
    private fun deliver() = Robolectric.buildService(CustomFirebaseMessagingService::class.java).create().get()
        .handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE")
            .putExtra("google.message_id", "m-${System.nanoTime()}") // the library drops an id it has seen
            .putExtra("gcm.n.e", "1")
            .putExtra("gcm.n.title", "Bob")
            .putExtra("gcm.n.body", "Report")
            .putExtra("jmap", """{"uid":${report.uid},"mailbox":"INBOX","isHighPriority":false,"subject":"Report",""" +
                """"sentAt":"${Mailbox.date(report.date)}","size":10,"hasAttachment":true,"preview":"The report"}"""))

    @Test
    fun aPushedMailIsNotifiedAndItsTapOpensIt() {
        // The user has had the list open before: the folders it loads are in the store.
        Robolectric.buildActivity(MailListActivity::class.java).setup().also {
            TestAccount.await("the folders stored") { Realm.getDefaultInstance().where(FolderDb::class.java).findFirst() != null }
        }.pause().stop().destroy()
        // The app is in the background: the messaging library shows the message's notification.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(emptyList())
        // The empty process list is set just before delivery, so the service runs while the app
        // reports no running processes.
        deliver()

        // single() fails unless exactly one notification was posted; the saved intent is what the
        // notification's PendingIntent would send on a tap.
        val tap = shadowOf(notifications.single().contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, tap.component?.className)

        // The splash is built from the tap intent, so the extras put there by the service reach
        // it.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, tap).setup().get()
        var next: Intent? = null
        TestAccount.await("the splash opens the list") {
            // Each poll moves the main looper's clock on by 250 ms, so the splash's delayed work
            // can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            next = shadowOf(splash).nextStartedActivity
            next != null
        }
        // await only returns once next has been set, so the non-null assertion holds here.
        assertEquals(MailListActivity::class.java.name, next!!.component?.className)

        // The list opens that mail's reading screen.
        val home = Robolectric.buildActivity(MailListActivity::class.java, next).setup().get()
        // The check yields null, and polling goes on, until the pager fragment has exactly one
        // MailDetailFragment and that fragment's message id argument equals the Report mail's uid.
        TestAccount.await("the reading screen of that mail") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            home.supportFragmentManager.findFragmentByTag("MailDetailPagerFragment")?.childFragmentManager?.fragments
                ?.filterIsInstance<MailDetailFragment>()?.singleOrNull()?.arguments?.getLong(ArgumentKey.ARG_MESSAGE_ID.key) == report.uid
        }
    }

    @Test
    fun inTheForegroundAPushLoadsTheFolderWithoutANotification() {
        // No process list is set in this test, unlike the background test.
        deliver()
        TestAccount.await("the pushed mail stored") {
            Realm.getDefaultInstance().where(MailHeaderDb::class.java).equalTo("subject", "Report").findFirst() != null
        }
        // This is checked only after the mail is stored, so the service has already handled the
        // push when the absence of notifications is asserted.
        assertTrue(notifications.isEmpty())
    }
}
