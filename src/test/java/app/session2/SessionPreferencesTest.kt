/*
 * Checks that values written through one SessionPreferences are read back through another
 * getInstance call. The data threshold belongs to the email that is set, and clearAccountInfo
 * drops the stored cookie and token. Without the encrypted store the email is kept, and with it
 * the account's user key is forgotten.
 */
package app.session2

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import okhttp3.Cookie
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import platform.AndroidContextWrapper

/** The session and per-account settings outlive the instance that wrote them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SessionPreferencesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun valuesAreKeptAcrossInstancesAndPerAccount() {
        // The values set here are read back below through a separate getInstance call.
        SessionPreferences.getInstance(context).apply {
            email = "anna@example.org"
            accessToken = "token-1"
            isRememberMe = false
            setDataThreshold(25)
        }

        val again = SessionPreferences.getInstance(context)
        assertEquals("anna@example.org", again.email)
        assertEquals("token-1", again.accessToken)
        assertFalse(again.isRememberMe)
        assertEquals(25, again.getDataThreshold())

        // Switching the email switches the threshold to that account's own value: the new account
        // reads 10, not the 25 set for the first.
        again.email = "bob@example.org"
        assertEquals(10, again.getDataThreshold())
    }

    @Test
    fun savedCookieIsRebuiltAndClearedWithTheAccount() {
        val prefs = SessionPreferences.getInstance(context)
        assertNull(prefs.storedCookie)
        // hostOnlyDomain marks the cookie host-only. The checks below expect that flag, the name,
        // the value and the domain to come back from storage.
        prefs.saveCookie(
            Cookie.Builder().name("SID").value("abc").hostOnlyDomain("mail.example.org").path("/")
                .expiresAt(4_000_000_000_000L).build()
        )
        prefs.email = "anna@example.org"
        prefs.accessToken = "token-1"

        // Read through a new getInstance call, after the email and token were written over the
        // same preferences.
        val cookie = SessionPreferences.getInstance(context).storedCookie!!
        assertEquals("SID", cookie.name)
        assertEquals("abc", cookie.value)
        assertEquals("mail.example.org", cookie.domain)
        assertTrue(cookie.hostOnly)

        prefs.clearAccountInfo()
        val cleared = SessionPreferences.getInstance(context)
        assertNull(cleared.storedCookie)
        // After clearing, the token reads as an empty string, not null.
        assertEquals("", cleared.accessToken)
        // Without an encrypted store the account stays known for the next login.
        assertEquals("anna@example.org", cleared.email)
    }

    @Test
    fun encryptedLogoutForgetsTheAccountsUserKey() {
        // Built directly with true as the second argument, unlike the getInstance instances above.
        val prefs = SessionPreferences(AndroidContextWrapper(context), true)
        prefs.email = "anna@example.org"
        prefs.userKey = "key-1"

        prefs.clearAccountInfo()
        // After logout, the user key for that email reads as an empty string.
        assertEquals("", prefs.getUserKey("anna@example.org"))
    }
}
