/*
 * Home screen that builds a FolderViewModel and a data-bound layout in onCreate, then waits for
 * logout events from accessTokenHandler. On logout it unsubscribes this device's Firebase token
 * from the topic and queries the session state. Each resume clears notifications and runs token
 * handling followed by session-expiry monitoring in one coroutine. The mail list fragment reports
 * selection-mode changes into a Compose state that shows or hides the bottom bar.
 */
package com.talnora.ene.activity

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import android.app.NotificationManager
import android.os.Bundle
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import auth.SessionExpiryHandler
import auth.TokenState
import app.ui.binding.AbstractComposeBinding
import com.google.firebase.messaging.FirebaseMessaging
import com.talnora.ene.R
import com.talnora.ene.fragment.MailListFragment
import dagger.android.support.DaggerAppCompatActivity
import app.di.ViewModelFactory
import javax.inject.Inject
import kotlinx.coroutines.launch
import logging.Logger
import app.logging.EneLoggers
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.session2.SessionPreferences
import push.FirebaseApiRepository
import provider.ResourceProvider
import session.SessionState
import token.AccessTokenHandler
import app.attachment.FolderViewModel

class ENEHomeActivity : DaggerAppCompatActivity(), KoinComponent, MailListFragment.SelectionModeListener {

    /**
     * A Compose state, so any composable that reads it recomposes when selection mode toggles; it
     * starts hidden.
     */
    private var isBottomBarVisible: MutableState<Boolean> = mutableStateOf(false)

    private var logger: co.touchlab.kermit.Logger = EneLoggers.createLogger("ENEHomeActivity")

    override fun onSelectionModeChanged(isVisible: Boolean) {
        isBottomBarVisible.value = isVisible
    }

    @Inject
    lateinit var sharedPreferencesHelper: SessionPreferences

    @Inject
    lateinit var resourceProvider: ResourceProvider

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private lateinit var viewModel: FolderViewModel
    private lateinit var binding: AbstractComposeBinding
    private val sessionState: SessionState by inject()
    private val firebaseApiRepository: FirebaseApiRepository by inject()
    private val accessTokenHandler: AccessTokenHandler by inject()
    private val tokenState: TokenState by inject()
    private val sessionExpiryHandler: SessionExpiryHandler by inject()
    private val slideOptions by lazy {
        ActivityOptionsCompat.makeCustomAnimation(
            this,
            R.anim.slide_in_from_right,
            R.anim.no_animation
        )
    }

    /**
     * Registered as a field initializer because AndroidX requires result launchers to exist before
     * the activity reaches STARTED. Only a denial gets feedback, through a long toast.
     */
    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (!granted) {
                Toast.makeText(this, R.string.notification_permission_denied, Toast.LENGTH_LONG)
                    .show()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // The injected factory is set by DaggerAppCompatActivity during super.onCreate, so this
        // must run after that call.
        viewModel = ViewModelProvider(this, viewModelFactory).get(FolderViewModel::class.java)
        binding = DataBindingUtil.setContentView<AbstractComposeBinding>(
            this,
            R.layout.activity_home
        ).apply {
            // Setting the lifecycle owner lets LiveData bound in the layout update the views, and
            // executePendingBindings applies the bindings now rather than on the next frame.
            lifecycleOwner = this@ENEHomeActivity
            executePendingBindings()
        }

        // The activity is the owner, so events arrive only while it is at least started, and the
        // observer is dropped on destroy. The unsubscribe is only started here and may finish
        // after the session query.
        accessTokenHandler.logoutEvent.observe(this) { accessToken ->
            unsubscribeFromTopic(accessToken)
            handleSessionExpired(false)
        }
    }

    /**
     * True ends the session through sessionExpire, while false only asks sessionState for its last
     * known state.
     */
    private fun handleSessionExpired(sessionExpired: Boolean) {
        if (sessionExpired) {
            sessionState.sessionExpire()
        } else {
            sessionState.getLastKnownState()
        }
    }

    override fun onResume() {
        // Every return to the foreground removes all notifications this app has posted.
        getSystemService(NotificationManager::class.java).cancelAll()

        // Both calls run in order in one coroutine, so monitoring starts only after tokenHandling
        // returns. lifecycleScope cancels the work when the activity is destroyed.
        lifecycleScope.launch {
            tokenState.tokenHandling()
            sessionExpiryHandler.startMonitoring()
        }
        super.onResume()
    }

    /**
     * Two async steps: fetch the Firebase registration token, then on success call the repository
     * from a coroutine with the access token, that push id and the stored email. A null or empty
     * access token skips both steps and only logs.
     */
    private fun unsubscribeFromTopic(accessToken: String?) {
        if (!accessToken.isNullOrEmpty()) {
            val task = FirebaseMessaging.getInstance().token
            task.addOnFailureListener { e ->
                Logger.i("Firebase getInstanceId complete on error $e")
            }
            task.addOnSuccessListener { pushId ->
                val login = sharedPreferencesHelper.email
                Logger.d("Unsubscribe to topic with pushId = $pushId for login $login")
                lifecycleScope.launch {
                    firebaseApiRepository.unsubscribeToTopic(accessToken, pushId!!, login)
                }
            }
        } else {
            Logger.i("Can't unsubscribe to topic because accessToken is null or empty")
        }
    }
}
