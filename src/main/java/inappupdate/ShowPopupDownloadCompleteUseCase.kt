/*
 * Forwards all five arguments unchanged to InAppUpdateUiContract.showUpdateSnackbar; the caller
 * supplies both texts, and the manager may be null.
 */
package inappupdate

import android.app.Activity
import android.view.View
import com.google.android.play.core.appupdate.AppUpdateManager
import contract.InAppUpdateUiContract

/**
 * Offers to install a downloaded update.
 */
class ShowPopupDownloadCompleteUseCase(private val inAppUpdateUi: InAppUpdateUiContract) {

    fun execute(activity: Activity, rootView: View, snackBarText: String, buttonText: String, appUpdateManager: AppUpdateManager?) {
        inAppUpdateUi.showUpdateSnackbar(activity, rootView, snackBarText, buttonText, appUpdateManager)
    }
}
