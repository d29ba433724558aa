/*
 * Receives the result of a large-upload prompt, starting uploads when accepted and undoing the
 * editor changes when declined.
 */
package com.talnora.ene.activity

import com.talnora.ene.model.UploadFileInfo

internal class UploadFilesCallback(
    private val activity: SendMailActivity
) : (Boolean, List<UploadFileInfo>) -> Unit {
    override fun invoke(accepted: Boolean, results: List<UploadFileInfo>) {
        if (accepted) {
            activity.viewModel.uploadFiles(results)
        } else {
            // Not confirmed: take the embedded images out of the editor again
            for (result in results) {
                activity.getBinding().bodyEditor.removeImage(result.uniqueEmbeddedImageId)
            }
            // Puts back the body stored in originalBody, dropping any edits made after it was
            // stored.
            activity.viewModel.bodyField.value = activity.viewModel.originalBody.get()
        }
    }
}
