/*
 * Handles the answer to the large-attachments dialog; only the positive button has an effect, and
 * then the choice is logged and the files are added through the view model.
 */
package com.talnora.ene.activity

import analytics.AnalyticsEvent
import android.content.DialogInterface
import com.talnora.ene.model.UploadFileInfo

internal class BigFilesDialogCallback(
    private val activity: SendMailActivity,
    private val uploadFiles: List<UploadFileInfo>
) : (Int) -> Unit {
    override fun invoke(which: Int) {
        // Negative, neutral or any other button value leaves the files as they are.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.analyticsService.logEvent(AnalyticsEvent.COMPOSITION_BIG_FILES_ACCEPT_SHARE)
            activity.viewModel.addDriveFiles(uploadFiles)
        }
    }
}
