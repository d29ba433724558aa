/*
 * Turns attachment info picked for a message into AttachmentFileUri items for display, one per
 * input entry and in the same order. The list method hands each entry to the single-entry mapper,
 * which starts every item as neither downloading nor downloaded and takes the MIME type from the
 * file name.
 */
package com.talnora.mailanddrive.model.mapper

import android.content.Context
import com.talnora.mailanddrive.model.modelUi.AddAttachmentInfoModelUi
import attachments.AttachmentFileUri
import utils.FileUtils

internal object AttachmentModelMapper {

    fun fromAttachmentEntitiesToModels(
    toShowCancel: Boolean,
    entityList: List<AddAttachmentInfoModelUi>,
    context: Context
    ): ArrayList<AttachmentFileUri> {
    val attachments = arrayListOf<AttachmentFileUri>()
    entityList.forEach { entity ->
    attachments.add(fromAttachmentEntityToModel(toShowCancel, entity, context))
    }
    return attachments
    }

    fun fromAttachmentEntityToModel(
        toShowCancel: Boolean,
        entity: AddAttachmentInfoModelUi,
        context: Context
    ): AttachmentFileUri {
        // The same toShowCancel flag goes to every item, and the source entry is kept whole as
        // attachmentFileInfo next to the copied size and name.
        return AttachmentFileUri(
                    size = entity.attachmentSize,
                    isDownloading = false,
                    isDownloaded = false,
                    name = entity.attachmentName,
                    mime = FileUtils.mimeType(entity.attachmentName),
                    toShowCancel = toShowCancel,
                    attachmentFileInfo = entity
                )
    }

}
