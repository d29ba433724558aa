/*
 * Success state holding attachment info, also exposed through the inherited response field.
 */
package com.talnora.ene.model.sealed

import com.talnora.ene.model.modelUi.AddAttachmentInfoModelUi

data class AddAttachmentState(
    val addAttachmentInfoResponseEntity: AddAttachmentInfoModelUi,
) : Response(addAttachmentInfoResponseEntity)
