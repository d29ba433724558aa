package com.talnora.ene.androidservice

import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.mail.ArgumentKey
import app.remote.ApiHost
import app.session2.SessionPreferences
import com.talnora.ene.MailApp
import com.talnora.ene.TestAccount
import com.talnora.ene.activity.MailListActivity
import com.talnora.ene.activity.SplashActivity
import java.time.Duration
import mailserver.MailServer
import mailserver.Mailbox
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A push message: the messaging service posts its notification, whose tap opens that mail. */
@RunWith(RobolectricTestRunner::class)
class PushMessageTest {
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
        server.stop()
        System.clearProperty(ApiHost.PROPERTY)
    }

    @Test
    fun aPushedMailIsNotifiedAndItsTapOpensIt() {
        val report = server.mailboxes.getValue(TestAccount.EMAIL).inFolder(Mailbox.INBOX).single { it.subject == "Report" }
        // The app is in the background: the messaging library shows the message's notification.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(emptyList())
        val service = Robolectric.buildService(CustomFirebaseMessagingService::class.java).create().get()
        service.handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE")
            .putExtra("google.message_id", "m-1")
            .putExtra("gcm.n.e", "1")
            .putExtra("gcm.n.title", "Bob")
            .putExtra("gcm.n.body", "Report")
            .putExtra("jmap", """{"uid":${report.uid},"mailbox":"INBOX","isHighPriority":false,"subject":"Report",""" +
                """"sentAt":"${Mailbox.date(report.date)}","size":10,"hasAttachment":true,"preview":"The report"}"""))

        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, tap.component?.className)

        val splash = Robolectric.buildActivity(SplashActivity::class.java, tap).setup().get()
        var next: Intent? = null
        TestAccount.await("the splash opens the list") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            next = shadowOf(splash).nextStartedActivity
            next != null
        }
        assertEquals(MailListActivity::class.java.name, next!!.component?.className)

        assertEquals(report.uid, next!!.getLongExtra(ArgumentKey.ARG_MESSAGE_ID_FROM_NOTIF.key, 0))
        assertEquals(Mailbox.INBOX, next!!.getStringExtra(ArgumentKey.ARG_FOLDER_FUNC_NAME_FROM_NOTIF.key))
    }
}
