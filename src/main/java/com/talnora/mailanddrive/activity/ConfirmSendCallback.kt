package com.talnora.mailanddrive.activity

import com.talnora.mailanddrive.model.UploadFileInfo
import dialogs.AttachmentAlertBuilder

internal class ConfirmSendCallback(
    private val builder: AttachmentAlertBuilder,
    private val activity: SendMailActivity,
    private val callback: (Boolean, List<UploadFileInfo>) -> Unit,
    private val uploadFiles: List<UploadFileInfo>
) : () -> Unit {
    override fun invoke() {
        // The flag is stored before the callback runs, and only when ticked. An unticked box never
        // clears it.
        if (builder.checkBox().isChecked) {
            SendMailActivity.getViewModel(activity).setDontAskAgain(true)
        }
        callback.invoke(true, uploadFiles)
    }
}
