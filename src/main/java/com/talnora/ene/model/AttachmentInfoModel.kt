package com.talnora.ene.model

import android.net.Uri
import app.attachment.AttachmentItem
import java.util.ArrayList

/**
 * As a data class, equality covers all six fields, including the elements of
 * attachmentFileUriList.
 */
data class AttachmentInfoModel(
    val compositeId: String?,
    val fileSize: Int,
    val uri: Uri,
    val filePath: String,
    val attachmentFileUriList: ArrayList<AttachmentItem>,
    val uniqueEmbeddedImageId: String
)
