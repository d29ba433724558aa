package app.attachment

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import app.remote.ApiHost
import com.talnora.ene.MailApp
import com.talnora.ene.fragment.LogInFragment
import com.talnora.ene.model.response.HTTPResponseCode
import mailserver.MailServer
import mailserver.Mailbox
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The login as the app's graph joins it (the login form's view model and its repositories) against
 * the mail server stand-in: where each answer of the sign-in leads.
 */
@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {
    private val server = MailServer(Mailbox.sample(), Mailbox("terms@mail.example", "pw", "T").apply { refusal = "TERMS_VALIDATION" })

    @Before
    fun startServer() {
        server.start()
        System.setProperty(ApiHost.PROPERTY, server.url)
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(ApiHost.PROPERTY)
    }

    /** Logs in with the form as the login screen does and waits for the sign-in's answer. */
    private fun login(email: String, password: String): MigrationState {
        val fragment = LogInFragment()
        ApplicationProvider.getApplicationContext<MailApp>().androidInjector().inject(fragment)
        val viewModel = ViewModelProvider(ViewModelStore(), fragment.viewModelFactory)[LoginViewModel::class.java]
        viewModel.loginForm.fields.email = email
        viewModel.loginForm.fields.password = password
        viewModel.loginWithRememberMe(false)
        val until = System.currentTimeMillis() + 10_000
        while (viewModel.state.value == MigrationState.Connecting && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return viewModel.state.value!!
    }

    @Test
    fun aWrongPasswordShowsTheUnauthorizedError() {
        val state = login("user@mail.example", "wrong")
        assertEquals(MigrationState.Error, state)
        assertEquals(HTTPResponseCode.FAILED_AUTHENT.code, state.code)
    }

    @Test
    fun pendingTermsOpenTheTermsToAccept() {
        val state = login("terms@mail.example", "pw") as MigrationState.TermsValidation
        assertEquals("terms-terms@mail.example", state.token)
    }
}
