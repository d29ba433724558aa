/*
 * Carries one upload's sizes, source Uri, draft request body, embedded-image flag and id, and data
 * limit.
 */
package com.talnora.ene.model

import android.net.Uri
import com.talnora.ene.model.response.SaveAsDraftRequestBody

class UploadFileInfo(

    val fileSize: Long,
    val totalSize: Long,
    val uri: Uri,
    val saveAsDraftRequestBody: SaveAsDraftRequestBody,
    val isEmbedded: Boolean,
    val uniqueEmbeddedImageId: String,
    val dataLimit: Int
)
