/*
 * Holds one attachment's id, name, link, local path, size, MIME type and rank, and is Serializable
 * and observable for data binding.
 */
package com.talnora.mailanddrive.model.modelUi

import androidx.databinding.BaseObservable
import java.io.Serializable

data class AddAttachmentInfoModelUi(
        var attachmentId: String = "",
        var attachmentName: String = "",
        var attachmentLink: String = "",
        var localFilePath: String? = "",
        var attachmentSize: Int = 0,
        var mimeType: String = "",
        var rank: String = "",
        var isInLocalCacheStorage: Int = 200
) : Serializable, BaseObservable()
