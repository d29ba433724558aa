/*
 * Reports a declined send by calling the given handler with false and the same upload list it was
 * built with.
 */
package com.talnora.ene.activity

import com.talnora.ene.model.UploadFileInfo

internal class CancelSendCallback(
    private val callback: (Boolean, List<UploadFileInfo>) -> Unit,
    private val uploadFiles: List<UploadFileInfo>
) : () -> Unit {
    override fun invoke() {
        callback.invoke(false, uploadFiles)
    }
}
