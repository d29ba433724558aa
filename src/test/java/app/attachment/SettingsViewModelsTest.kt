/*
 * Exercises the settings view models exactly as the injected factory of a SettingsFragment builds
 * them, against a local mail server with a real session. Setup points the API host at the server,
 * stores the access token and email, and reports the device as online. Each test then polls the
 * main looper until the asynchronous result appears. The cases cover the smart-messaging rollback,
 * a queued notification disconnect, the signature list layout, signature validation, swipe option
 * exclusivity and deleting an unknown external account.
 */
package app.attachment

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.auth.SessionResult
import app.login.SessionCreator
import app.mail.LoadState
import app.mail.SwipeActionResolver.SwipeAction
import app.remote.ApiHost
import app.session2.SessionPreferences
import com.talnora.ene.R
import com.talnora.ene.TestAccount
import com.talnora.ene.fragment.SettingsFragment
import dagger.android.HasAndroidInjector
import mailserver.MailServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import platform.AndroidContextWrapper

/**
 * The settings jobs through the view models that the app's own component hands the settings
 * screens, against the mail server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsViewModelsTest {
    private val server = MailServer()
    private val mailbox get() = server.mailboxes.getValue(EMAIL)
    private val context get() = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var prefs: SessionPreferences

    @Before
    fun signIn() {
        server.start()
        // Set before any request, so the app's calls go to the local server's URL.
        System.setProperty(ApiHost.PROPERTY, server.url)
        prefs = SessionPreferences(AndroidContextWrapper(context), false)
        // A real sign-in. The cast, and the !! below, fail setup if the server does not return a
        // session with a token.
        val session = SessionCreator().create(context, EMAIL, "secret") as SessionResult.SessionSuccess
        prefs.accessToken = session.data!!.accessToken!!
        prefs.email = EMAIL
        // The device is online.
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    @After
    fun stop() {
        TestAccount.stop(server)
    }

    /** A view model as the settings screens get it: from the factory that the app injects. */
    private fun <T : ViewModel> viewModel(type: Class<T>): T {
        // The fragment is only injected, never attached; it is used just to read its
        // viewModelFactory.
        val screen = SettingsFragment()
        (context as HasAndroidInjector).androidInjector().inject(screen)
        return screen.viewModelFactory.create(type)
    }

    /** Runs the main looper until [done] holds, while the calls reach the stand-in. */
    private fun until(done: () -> Boolean) {
        // Ten-second limit. The 20 ms sleeps give the server threads time between looper runs.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun smartMessagingRefusedIsTurnedBack() {
        val settings = viewModel(SettingsViewModel::class.java)
        // With expired sessions, the server refuses the preference update.
        server.expireSessions()
        settings.updateVirtualFolderPreference(true)
        until { settings.getErrorMessage().value != null }
        // After the error the switch returns to off, and the server still holds "false".
        until { settings.getSmartMessagingEnabled().value == false }
        assertEquals("false", mailbox.prefs["DISPLAY"]?.get("useVirtualFolder"))
    }

    @Test
    fun notificationsOffThatTheServerMissesAreQueued() {
        // The test WorkManager lets the queued retry be inspected without running it.
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        // Preconditions for the disconnect: a stored push id and notifications switched on.
        prefs.firebasePushId = "push-1"
        prefs.setNotificationEnabled(true)
        val settings = viewModel(SettingsViewModel::class.java)
        server.stop()
        settings.onNotificationsDisabled()
        // The retry is scheduled on the failure path only (its message may be overtaken by the
        // display preferences' own failure, which the screen loads at its start).
        until { WorkManager.getInstance(context).getWorkInfosForUniqueWork("disconnect_$EMAIL").get().size == 1 }
        // The local switch is off even though the server never received the change.
        assertFalse(prefs.isNotificationEnabled())
    }

    @Test
    fun serverSignaturesAreListedBetweenTheFixedEntries() {
        val list = viewModel(SignaturesViewModel::class.java)
        until { list.signatures.value != null }
        val items = list.signatures.value!!
        // Expected layout for n items: -2 first, then one more fixed entry, then the server's
        // signatures in order at indexes 2 to n − 2, and -1 last.
        assertEquals(-2L, items.first().signId)
        assertEquals(mailbox.signatures.map { it.id }, items.subList(2, items.size - 1).map { it.signId })
        // The server holds a default signature: the "no signature" entry is not the default.
        assertEquals(-1L, items.last().signId)
        assertFalse(items.last().signDefault)
    }

    @Test
    fun signatureWithoutNameOrContentIsRefused() {
        val before = mailbox.signatures.size
        val editor = viewModel(SignatureEditorViewModel::class.java)
        // Two invalid attempts, first a blank name with content and then a name with blank
        // content. Neither may add a signature on the server.
        editor.getName().value = " "
        editor.addSignature("<p>See you</p>")
        editor.getName().value = "Home"
        editor.addSignature(" ")
        until { editor.getMessageResId().value == R.string.all_fields_are_required }
        assertEquals(before, mailbox.signatures.size)
    }

    @Test
    fun swipeActionChosenOnOneSideIsOffOnTheOther() {
        // Takes the first two actions other than NONE, so the left and right choices differ.
        val (left, right) = SwipeAction.values().filter { it != SwipeAction.NONE }.take(2).map { it.id }
        prefs.setLeftSwipeOption(left)
        prefs.setRightSwipeOption(right)
        val swipe = viewModel(SwipeOptionsViewModel::class.java)
        until { swipe.firstOptionsLiveData.value != null }
        val first = swipe.firstOptionsLiveData.value!!
        // The first list shows the right-side choice checked and the left-side choice disabled.
        // The second list disables the right-side choice.
        assertEquals(listOf(right), first.filter { it.isChecked }.map { it.id })
        assertFalse(first.single { it.id == left }.isEnabled)
        assertFalse(swipe.secondOptionsLiveData.value!!.single { it.id == right }.isEnabled)
    }

    @Test
    fun externalAccountUnknownIsNotDeleted() {
        val account = viewModel(ExternalAccountViewModel::class.java)
        // An unknown account name ends in an ERROR result.
        account.deleteAccount("nobody")
        until { account.deleteResultLiveData.value?.status == LoadState.ERROR }
        // A null name must also end in ERROR.
        account.deleteAccount(null)
        assertEquals(LoadState.ERROR, account.deleteResultLiveData.value?.status)
    }

    private companion object {
        const val EMAIL = "user@mail.example"
    }
}
