package com.talnora.mailanddrive.activity

import com.talnora.mailanddrive.model.UploadFileInfo

internal class UploadFilesCallback(
    private val activity: SendMailActivity
) : (Boolean, List<UploadFileInfo>) -> Unit {
    /**
     * Accepted files are attached. Otherwise each file's embedded image is removed before the
     * content field update.
     */
    override fun invoke(accepted: Boolean, results: List<UploadFileInfo>) {
        if (accepted) {
            SendMailActivity.getViewModel(activity).attachFiles(results)
        } else {
            // Not confirmed: take the embedded images out of the editor again
            for (result in results) {
                SendMailActivity.getBinding(activity).embeddedImages.removeImage(result.uniqueEmbeddedImageId)
            }
            // Runs once after all images are removed, not once per file.
            SendMailActivity.getViewModel(activity).contentField()
                .j(SendMailActivity.getViewModel(activity).contentData().e())
        }
    }
}
