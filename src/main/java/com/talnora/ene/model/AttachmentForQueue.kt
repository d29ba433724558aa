package com.talnora.ene.model

import com.talnora.ene.model.response.SaveAsDraftRequestBody
import java.io.File

/**
 * A class representing an attachment for a queue.
 *
 * @property attachment The attached file.
 * @property uniqueId The unique identifier for the attachment.
 * @property requestBody The request body of the attachment.
 */
class AttachmentForQueue(val attachment: File, val uniqueId: String, val requestBody: SaveAsDraftRequestBody)
