/*
 * Immutable data class that bundles one attachment's location and size with its attachment list
 * and embedded-image id. Generated equality compares every field, including the list.
 */
package com.talnora.mailanddrive.model

import android.net.Uri
import cf.AttachmentFileUri

data class AttachmentInfoModel(
    val compositeId: String?,
    val fileSize: Int,
    val uri: Uri,
    val filePath: String,
    val attachmentFileUriList: ArrayList<AttachmentFileUri>,
    val uniqueEmbeddedImageId: String
)
