/*
 * Hosts the authentication flows. On each resume it runs the login flow and then the logout flow
 * inside one coroutine tied to the activity lifecycle. It also keeps a Compose-observable login
 * status, which a session callback resets to NotLoggued. Dependencies come from two containers:
 * Dagger fills the @Inject fields when onCreate runs, while the Koin delegates resolve lazily on
 * first access.
 */
package com.talnora.ene.activity

import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import authflow.LoginFlowProvider
import authflow.LogoutFlowProvider
import com.talnora.core.domain.auth.model.ISessionStore
import com.talnora.core.domain.auth.model.ITokenStore
import com.talnora.util.SessionStatus
import dagger.android.support.DaggerAppCompatActivity
import app.interceptor.Interceptor2
import javax.inject.Inject
import kotlinx.coroutines.launch
import logging.Logger
import app.logging.EneLoggers
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import provider.ResourceProvider
import session.GetSessionUseCase
import app.attachment.LoginViewModel

class ENEAuthenticationActivity : DaggerAppCompatActivity(), KoinComponent {

    /**
     * Koin resolves this lazily, and its first use is the callback registration in onCreate.
     */
    private val sessionUseCase: GetSessionUseCase by inject()
    private val logger = EneLoggers.createLogger("EneAuthent")

    // Injected dependencies
    @Inject
    lateinit var loginViewModel: LoginViewModel

    @Inject
    lateinit var resourceProvider: ResourceProvider

    @Inject
    lateinit var interceptor: Interceptor2

    // State
    private var loginStatus = mutableStateOf(SessionStatus.NotLoggued)

    // Use cases
    private val loginUseCase: LoginUseCase by inject()
    private val logoutUseCase: LogoutUseCase by inject()
    private val tokenStore: ITokenStore by inject()
    private val loginFlowProvider: LoginFlowProvider by inject()
    private val logoutFlowProvider: LogoutFlowProvider by inject()
    private val sessionStore: ISessionStore by inject()

    /**
     * After the default back handling, finishAffinity also finishes the activities below this one
     * in the task that share its affinity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finishAffinity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reset the login status when a logout is reported
        sessionUseCase.setCallback { s ->
            Logger.info("Logout callback called")
            // Writing the state value notifies any Compose reader, and the callback's argument is
            // ignored.
            loginStatus.value = SessionStatus.NotLoggued
        }
    }

    override fun onResume() {
        // Launch a coroutine tied to the Activity
        lifecycleScope.launch {

            // The logout flow starts only after this call returns, because both flows run in
            // sequence inside the same coroutine. Each resume launches a fresh coroutine, and
            // lifecycleScope cancels it when the activity is destroyed.
            loginFlowProvider.runFlow()

            logoutFlowProvider.runFlow()
        }

        super.onResume()
    }
}
