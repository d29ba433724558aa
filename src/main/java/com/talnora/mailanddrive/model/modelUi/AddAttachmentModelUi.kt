/*
 * Wraps an optional attachment info object as a BaseResponseEntity subtype.
 */
package com.talnora.mailanddrive.model.modelUi

import com.talnora.mailanddrive.model.response.BaseResponseEntity

class AddAttachmentModelUi(val attachment: AddAttachmentInfoModelUi?) : BaseResponseEntity()
