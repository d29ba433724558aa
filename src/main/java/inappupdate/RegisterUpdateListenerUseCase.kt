/*
 * Forwards to InAppUpdateUiContract.showUpdateNotification and returns its Boolean unchanged; the
 * manager must be non-null here.
 */
package inappupdate

import android.content.Context
import com.google.android.play.core.appupdate.AppUpdateManager
import contract.InAppUpdateUiContract

/**
 * Follows an accepted update's download in a notification.
 */
class RegisterUpdateListenerUseCase(private val inAppUpdateUi: InAppUpdateUiContract) {

    suspend fun execute(context: Context, appUpdateManager: AppUpdateManager): Boolean =
        inAppUpdateUi.showUpdateNotification(context, appUpdateManager)
}
