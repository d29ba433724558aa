/*
 * Confirms a send that includes large attachments and passes true with the upload list to the
 * shared result handler.
 */
package com.talnora.ene.activity

import com.talnora.ene.model.UploadFileInfo
import app.ui.AttachmentDialog

internal class ConfirmSendCallback(
    private val dialog: AttachmentDialog,
    private val activity: SendMailActivity,
    private val callback: (Boolean, List<UploadFileInfo>) -> Unit,
    private val uploadFiles: List<UploadFileInfo>
) : () -> Unit {
    override fun invoke() {
        // The large-file warning is only switched off when the checkbox is ticked, and this
        // happens before the handler runs.
        if (dialog.neverAskCheckBox.isChecked) {
            activity.viewModel.setLargeFileWarningDisabled(true)
        }
        callback.invoke(true, uploadFiles)
    }
}
