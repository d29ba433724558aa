/*
 * Converts a draft's attachment info entities, which may include nulls, into UI models through
 * AttachmentEntityMapper and passes the result to success. No executor is used, so success runs on
 * whichever thread invokes this.
 */
package com.talnora.mailanddrive.data.repository

import com.talnora.mailanddrive.model.mapper.AttachmentEntityMapper
import com.talnora.mailanddrive.model.modelUi.AddAttachmentInfoModelUi
import com.talnora.mailanddrive.model.response.AddAttachmentInfoResponseEntity

internal class MailRepositoryGetAttachmentsForDraft(private val success: (List<AddAttachmentInfoModelUi>?) -> Unit) : Function1<List<AddAttachmentInfoResponseEntity?>, Unit> {
    override fun invoke(it: List<AddAttachmentInfoResponseEntity?>) {
        success(AttachmentEntityMapper.fromAddAttachmentInfoResponseEntitiesToAddAttachmentInfoModelUis(it))
    }
}
