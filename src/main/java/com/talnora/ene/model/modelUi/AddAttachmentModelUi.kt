/*
 * Response wrapper carrying one attachment's UI details, which may be null.
 */
package com.talnora.ene.model.modelUi

import com.talnora.ene.model.response.BaseResponseEntity

class AddAttachmentModelUi(val attachment: AddAttachmentInfoModelUi?) : BaseResponseEntity()
