/*
 * Groups a file for queued upload with its unique id and the draft request body it is sent with.
 */
package com.talnora.mailanddrive.model

import com.talnora.mailanddrive.model.response.SaveAsDraftRequestBody
import java.io.File

class AttachmentForQueue(
    val attachment: File,
    val uniqueId: String,
    val requestBody: SaveAsDraftRequestBody
)
