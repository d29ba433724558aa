/*
 * Provides a Dagger-injected base activity with up navigation, snackbars, alert dialogs and the
 * in-app update flow. checkForInAppUpdate asks launchInAppUpdateUseCase for a state. On ShowPopup
 * it stores the update manager and shows the popup with APP_UPDATE_REQUEST_CODE. A RESULT_OK for
 * that code then reaches onActivityResult, which registers the update listener through
 * launchUpdate. While the activity is resumed, a broadcast receiver shows a download-complete
 * popup, and every resume also re-checks update availability. Subclasses supply getBinding, whose
 * root anchors all snackbars and popups.
 */
package com.talnora.ene.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.enableEdgeToEdge
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.ActivityResult
import com.talnora.ene.MailApp
import com.talnora.ene.R
import dagger.android.support.DaggerAppCompatActivity
import app.di.ViewModelFactory
import inappupdate.CheckUpdateAvailabilityUseCase
import inappupdate.LaunchInAppUpdateUseCase
import inappupdate.RegisterUpdateListenerUseCase
import inappupdate.ShowPopupDownloadCompleteUseCase
import inappupdate.ShowUpdatePopupUseCase
import javax.inject.Inject
import kotlinx.coroutines.launch
import logging.Logger
import updatestate.InAppUpdateState
import updatestate.UpdateAvailabilityState
import app.utils.MailUtils

abstract class BaseActivity : DaggerAppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var checkUpdateAvailabilityUseCase: CheckUpdateAvailabilityUseCase

    @Inject
    lateinit var registerUpdateListenerUseCase: RegisterUpdateListenerUseCase

    @Inject
    lateinit var showPopupDownloadCompleteUseCase: ShowPopupDownloadCompleteUseCase

    @Inject
    lateinit var launchInAppUpdateUseCase: LaunchInAppUpdateUseCase

    @Inject
    lateinit var showUpdatePopupUseCase: ShowUpdatePopupUseCase

    /**
     * Returning null makes every snackbar and update popup helper here do nothing.
     */
    abstract fun getBinding(): ViewDataBinding?
    private fun setupViews() {}

    /**
     * Holds the most recently created snackbar; each show call overwrites it.
     */
    private var snackbar: Snackbar? = null

    /**
     * Assigned only in the ShowPopup branch of checkForInAppUpdate, so it stays null until that
     * runs; it is passed unchanged to the availability check, launchUpdate and the download popup.
     */
    private var appUpdateManager: AppUpdateManager? = null

    /**
     * BroadcastReceiver used to determine when the application update download is completed.
     */
    private val updateDownloadedReceiver = object : BroadcastReceiver() {

        // Any broadcast matching the registered filter triggers the popup; the intent contents are
        // ignored.
        override fun onReceive(context: Context?, intent: Intent?) {
            showUpdateDownloadedSnackbar()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setupViews()
    }

    fun enableHomeAsUp() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar up arrow acts like a back press, and returning true marks the item
                // as handled.
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only results carrying APP_UPDATE_REQUEST_CODE are examined; every result still
            // reaches super afterwards.
            APP_UPDATE_REQUEST_CODE -> when (resultCode) {
                Activity.RESULT_OK -> {
                    Logger.debug("IN_APP_UPDATE RESULT_OK")
                    // Uses the manager stored when the popup was shown, so the listener is
                    // registered only if that path ran first.
                    launchUpdate(appUpdateManager)
                }
                Activity.RESULT_CANCELED -> Logger.debug("IN_APP_UPDATE RESULT_CANCELED")
                ActivityResult.RESULT_IN_APP_UPDATE_FAILED -> Logger.debug("IN_APP_UPDATE RESULT_IN_APP_UPDATE_FAILED")
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        // Pairs with the registration in onResume, so the receiver only listens while the activity
        // is in the foreground.
        unregisterReceiver(updateDownloadedReceiver)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // From API 33 the flag argument is available; RECEIVER_NOT_EXPORTED stops broadcasts from
        // other apps from reaching the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(updateDownloadedReceiver, IntentFilter("com.mailanddrive.UpdateDownloaded"), RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(updateDownloadedReceiver, IntentFilter("com.mailanddrive.UpdateDownloaded"))
        }
        lifecycleScope.launch {
            // The stored manager may still be null here; on Success the popup uses the manager
            // carried in the result, not the field.
            val result = checkUpdateAvailabilityUseCase.execute(this@BaseActivity, appUpdateManager)
            if (result is UpdateAvailabilityState.Success) {
                Logger.debug("IN_APP_UPDATE launchUpdate Success on resume")
                getBinding()?.let {
                    showPopupDownloadCompleteUseCase.execute(
                        this@BaseActivity,
                        it.root,
                        getString(R.string.inapp_update_downloaded),
                        getString(R.string.inapp_update_downloaded_action),
                        result.appUpdateManager
                    )
                }
            }
        }
    }

    // Used to check or resend pending actions
    protected fun checkAndResendPendingActions() {
        // Assumes the Application subclass is MailApp; any other application class makes this cast
        // throw.
        val app = application as MailApp
        Logger.debug("MappApp -> startPendingActionsWorker -> checkAndResendPendingActions Base")
        app.startPendingActionsWorker()
    }

    protected fun showSnackbar(errorMessage: String) {
        // Blank or whitespace-only messages are ignored, while the resource-based variant below
        // has no such check.
        if (errorMessage.isNotBlank()) {
            getBinding()?.let {
                snackbar = Snackbar.make(it.root, errorMessage, Snackbar.LENGTH_LONG).apply {
                    MailUtils.dismissSnackbar(this)
                    MailUtils.styleSnackbar(this)
                    show()
                }
            }
        }
    }

    fun showSnackbarResource(@StringRes errorMessageId: Int) {
        getBinding()?.let {
            snackbar = Snackbar.make(it.root, errorMessageId, Snackbar.LENGTH_LONG).apply {
                MailUtils.dismissSnackbar(this)
                MailUtils.styleSnackbar(this)
                show()
            }
        }
    }

    /**
     * Tapping outside the dialog or pressing back also calls negativeClick, so the negative
     * callback covers cancellation too; a null icon leaves the default.
     */
    fun showAlertDialog(title: String, message: String, positive: String, negative: String, positiveClick: () -> Unit, negativeClick: () -> Unit, @DrawableRes icon: Int?) {
        AlertDialog.Builder(this).apply {
            title.also { setTitle(it) }
            message.also { setMessage(it) }
            setCancelable(true)
            setPositiveButton(positive) { _, _ -> positiveClick() }
            setNegativeButton(negative) { _, _ -> negativeClick() }
            setOnCancelListener { negativeClick() }
            icon?.also { setIcon(it) }
            create().show()
        }
    }

    /**
     * noOptionalUpdate runs only for NoOptionalUpdate or a null result; on the ShowPopup path it
     * is never called.
     */
    fun checkForInAppUpdate(noOptionalUpdate: () -> Unit) {
        Logger.debug("IN_APP_UPDATE CHECK")

        lifecycleScope.launch {
            when (val result = launchInAppUpdateUseCase.execute(this@BaseActivity)) {
                is InAppUpdateState.NoOptionalUpdate, null -> {
                    Logger.debug("IN_APP_UPDATE NO OPTIONAL UPDATE")
                    noOptionalUpdate()
                }

                is InAppUpdateState.ShowPopup -> {
                    Logger.debug("IN_APP_UPDATE SHOW POPUP")
                    // If either the manager or the update info is missing, the coroutine ends
                    // quietly and the stored manager keeps its previous value.
                    val updateManager = result.appUpdateManager ?: return@launch
                    val appUpdateInfo: AppUpdateInfo = result.appUpdateInfo ?: return@launch
                    appUpdateManager = updateManager
                    showUpdatePopupUseCase.execute(
                        this@BaseActivity,
                        updateManager,
                        appUpdateInfo,
                        APP_UPDATE_REQUEST_CODE)
                }
            }
        }
    }

    /**
     * The parameter shadows the field of the same name; a null manager skips registration
     * entirely.
     */
    private fun launchUpdate(appUpdateManager: AppUpdateManager?) {
        Logger.debug("IN_APP_UPDATE launchUpdate")
        if (appUpdateManager != null) {
            lifecycleScope.launch {
                registerUpdateListenerUseCase.execute(applicationContext, appUpdateManager)
            }
        }
    }

    /**
     * Passes the stored manager, which is null if this instance never reached the ShowPopup
     * branch.
     */
    private fun showUpdateDownloadedSnackbar() {
        getBinding()?.let {
            showPopupDownloadCompleteUseCase.execute(
                this@BaseActivity,
                it.root,
                getString(R.string.inapp_update_downloaded),
                getString(R.string.inapp_update_downloaded_action),
                appUpdateManager)
        }
    }

    companion object {
        /**
         * Links the update popup launch to the matching branch in onActivityResult.
         */
        protected const val APP_UPDATE_REQUEST_CODE = 177
    }
}
