/*
 * Carries the mail, which may be null; status is inherited from BaseResponseEntity.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MailBodyResponseEntity(
    val mail: MailBodyEntity?
) : BaseResponseEntity()
