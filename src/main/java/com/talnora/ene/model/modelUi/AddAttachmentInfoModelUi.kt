/*
 * Holds one attachment's details for the UI, observable for data binding and serializable.
 */
package com.talnora.ene.model.modelUi

import androidx.databinding.BaseObservable
import com.talnora.ene.db.model.AttachmentInfoDb
import java.io.Serializable

/**
 * Every field has a default, so an empty instance has blank strings, zero size and the
 * not-downloaded cache state.
 */
data class AddAttachmentInfoModelUi(
        var attachmentId: String = "",
        var attachmentName: String = "",
        var attachmentLink: String = "",
        var localFilePath: String? = "",
        var attachmentSize: Int = 0,
        var mimeType: String = "",
        var rank: String = "",
        var isInLocalCacheStorage: Int = AttachmentInfoDb.ATTACHMENT_NOT_DOWNLOADED
) : BaseObservable(), Serializable
