/*
 * Wraps an attachment-info UI model as a Response; the same model is also readable through the
 * inherited response field.
 */
package com.talnora.mailanddrive.model.sealed

import com.talnora.mailanddrive.model.modelUi.AddAttachmentInfoModelUi

data class AddAttachmentState(
    val addAttachmentInfoResponseEntity: AddAttachmentInfoModelUi
): Response(addAttachmentInfoResponseEntity)
