/*
 * Turns attachment UI records into AttachmentItem entries for display. The list method hands each
 * record to the single-item method, so both use the same field mapping and the output keeps the
 * input order.
 */
package com.talnora.ene.model.mapper

import android.content.Context
import app.attachment.AttachmentItem
import app.mail.AttachmentFiles
import com.talnora.ene.model.modelUi.AddAttachmentInfoModelUi

object AttachmentModelMapper {

    fun fromAttachmentEntitiesToModels(toShowCancel:Boolean, entityList: List<AddAttachmentInfoModelUi>, context: Context): ArrayList<AttachmentItem> {
        val newAttachmentList = ArrayList<AttachmentItem>()
        // The output has one item per input record in the same order, and an empty input gives an
        // empty ArrayList. The context is passed through, but the single-item mapping never reads
        // it.
        for (x in entityList) {
            newAttachmentList.add(fromAttachmentEntityToModel(toShowCancel,x, context))
        }
        return newAttachmentList
    }

    /**
     * Every item starts as neither loading nor deleting; toShowCancel only sets removable, and the
     * extension comes from the attachment name.
     */
    fun fromAttachmentEntityToModel(toShowCancel:Boolean, entity: AddAttachmentInfoModelUi, context: Context): AttachmentItem {
        // progress takes the attachment size value as it stands, and thumbnailPath receives an
        // extension string rather than a file path.
        return AttachmentItem(progress = entity.attachmentSize,
                selected = false,
                uploading = false,
                name = entity.attachmentName,
                thumbnailPath = AttachmentFiles.getFileExtension(entity.attachmentName),
                removable = toShowCancel,
                attachmentInfo = entity)
    }

}
