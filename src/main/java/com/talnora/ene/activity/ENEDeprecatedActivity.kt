/*
 * Shows a deprecation screen built with Compose and routes the user onward from it. The screen
 * gets two actions: one continues into the app, and the other opens a given URI through an
 * ACTION_VIEW intent. Continuing checks for a stored session in a lifecycle coroutine. With a
 * session, the splash view model runs its startup task and the home screen opens, carrying the
 * notified mail's ids when a header model exists. Without one, the launch intent opens after a
 * two-second delay, and both paths then finish this activity.
 */
package com.talnora.ene.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.mail.ArgumentKey
import com.talnora.ene.R
import com.talnora.util.NavigationIntents
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import session.GetSessionUseCase
import app.attachment.SplashViewModel

class ENEDeprecatedActivity : DaggerAppCompatActivity(), KoinComponent {

    @Inject
    lateinit var viewModel: SplashViewModel

    private val sessionProvider: GetSessionUseCase by inject()

    override fun onBackPressed() {
        super.onBackPressed()
        finishAffinity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        setContent {
            NavigationIntents.DeprecatedScreen(
                { navigateOnResult(this@ENEDeprecatedActivity) },
                { uri ->
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                    ContextCompat.startActivity(this@ENEDeprecatedActivity, intent, null)
                }
            )
        }
    }

    /**
     * Opens the home screen when a session exists, otherwise starts the app activity after a delay.
     */
    private fun navigateOnResult(context: Context) {
        lifecycleScope.launch {
            // Only whether the session is null decides the branch, and its contents are not
            // inspected.
            if (sessionProvider.getSession() != null) {
                openMailDetail(context)
            } else {
                waitAndNavigate(context)
            }
        }
    }

    /**
     * Start the app activity.
     */
    private suspend fun waitAndNavigate(context: Context) {
        // Suspends for 2000 ms without blocking the main thread. If the activity is destroyed
        // meanwhile, lifecycleScope cancels the coroutine and nothing is started.
        delay(2000)
        startActivity(NavigationIntents.createLaunchIntent(context, false))
        // Called right after startActivity so the slide-in transition applies to that launch.
        overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation)
        finish()
    }

    /**
     * Runs the startup task, then opens the home screen with the data of the notified mail, if any.
     */
    private fun openMailDetail(context: Context) {
        viewModel.runStartupTask {
            val intent =
                NavigationIntents.createHomeIntent(context)
            // createHomeIntent may return null, so every change to the intent uses a safe call.
            intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)

            // Put header model data
            val headerModel = this@ENEDeprecatedActivity.viewModel.headerModel
            // Notification extras are added only when the startup task left a header model, so
            // otherwise the home screen gets no message id, folder or newsletter flag.
            if (headerModel != null) {
                intent?.putExtra(
                    ArgumentKey.ARG_MESSAGE_ID_FROM_NOTIF.key,
                    headerModel.id.msgId
                )
                intent?.putExtra(
                    ArgumentKey.ARG_FOLDER_FUNC_NAME_FROM_NOTIF.key,
                    headerModel.id.folder
                )
                intent?.putExtra(
                    ArgumentKey.ARG_MESSAGE_IS_NEWSLETTER.key,
                    headerModel.isNewsletter
                )
            }

            startActivity(intent)
            overridePendingTransition(
                R.anim.slide_in_right,
                R.anim.no_animation
            )
            finish()
        }
    }

}
