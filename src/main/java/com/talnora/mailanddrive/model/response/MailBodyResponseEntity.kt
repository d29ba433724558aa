/*
 * Carries the decoded mail body, which is null when absent.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MailBodyResponseEntity(val mail: MailBodyEntity?) : BaseResponseEntity()
