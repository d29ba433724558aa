package com.talnora.util

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talnora.ene.R
import com.talnora.ene.activity.AuthenticationActivity
import com.talnora.ene.activity.MailListActivity
import ui.component.PrimaryButton
import ui.component.SecondaryButton

/**
 * The intents of the app's screens, and the screen that tells a deprecated version to update.
 */
object NavigationIntents {

    /** The sign-in screen; a restart leaves nothing of the current task below it. */
    fun createSessionIntent(context: Context, restart: Boolean): Intent? {
        return Intent(context, AuthenticationActivity::class.java).apply {
            if (restart) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
    }

    /** Nothing calls it, and callbacks alone name no screen: it builds none. */
    fun createNavigationIntent(goToNextScreen: (Any?, Any?) -> Unit, goToUpdateApp: (Any?) -> Unit): Intent? {
        return null
    }

    /** The mail list, the home of a signed-in account. */
    fun createHomeIntent(context: Context): Intent? {
        return Intent(context, MailListActivity::class.java)
    }

    /** The app's launcher screen, as the system starts it. */
    fun createLaunchIntent(context: Context, restart: Boolean): Intent? {
        return context.packageManager.getLaunchIntentForPackage(context.packageName)?.apply {
            if (restart) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
    }

    /** The store page of this app. */
    fun storeUri(context: Context): String = "market://details?id=${context.packageName}"

    /**
     * Tells that this version is no longer supported: the update opens the app's store page, the
     * other button goes on into the app.
     */
    @Composable
    fun DeprecatedScreen(goToNextScreen: () -> Unit, openUri: (String) -> Unit) {
        val context = LocalContext.current
        MaterialTheme {
            Column(
                modifier = Modifier.fillMaxSize().padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(stringResource(R.string.update_alert_title), style = MaterialTheme.typography.titleLarge)
                Text(stringResource(R.string.update_alert_message), textAlign = TextAlign.Center)
                PrimaryButton({ openUri(storeUri(context)) }, stringResource(R.string.update_alert_action))
                SecondaryButton(goToNextScreen, stringResource(R.string.action_ok))
            }
        }
    }
}

/** A short message over the current screen. */
fun showMessage(context: Context, wording: String) {
    Toast.makeText(context, wording, Toast.LENGTH_SHORT).show()
}
