/*
 * Saves a downloaded attachment body and reports it. FileUtils.saveResponseBody writes it into the
 * attachment directory taken from shared preferences. The file path is then stored in the local
 * cache, and success runs on the main-thread executor.
 */
package com.talnora.mailanddrive.data.repository

import com.talnora.mailanddrive.model.modelUi.AddAttachmentInfoModelUi
import java.io.File
import okhttp3.ResponseBody
import utils.FileUtils

internal class MailRepositoryDownloadAttachmentFileSuccess(private val attachmentLink: AddAttachmentInfoModelUi?,
                                                           private val repository: MailRepository,
                                                           private val success: (File?) -> Unit) : Function1<ResponseBody, Unit> {
    override fun invoke(it: ResponseBody) {
        val file = FileUtils.saveResponseBody(it,
                attachmentLink?.attachmentName,
                attachmentLink?.attachmentId,
                repository.sharedPreferencesHelper.getAttachmentDirectory(),
                repository.context)
        // The path is cached only when a file was produced and attachment info exists; success is
        // still called either way, possibly with null.
        file?.let { file1 ->
            attachmentLink?.let {
                repository.localCache.saveAttachmentPath(it.attachmentId, file1.absolutePath)
            }
        }
        val executor = repository.appExecutors.mainThread()
        executor.execute {
            success(file)
        }
    }
}
