/*
 * Carries one file upload: sizes, source Uri, draft request body, embedding flag with its image
 * id, and a data limit.
 */
package com.talnora.mailanddrive.model

import android.net.Uri
import com.talnora.mailanddrive.model.response.SaveAsDraftRequestBody

class UploadFileInfo(
        val fileSize: Long,
        val totalSize: Long,
        val uri: Uri,
        val saveAsDraftRequestBody: SaveAsDraftRequestBody,
        val isEmbedded: Boolean,
        val uniqueEmbeddedImageId: String,
        val dataLimit: Int
)
