/*
 * Wraps the entity found under the JSON key response and passes it to BaseResponse as its payload.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SignalAsSpamOrPhishingResponse(
        @Json(name = "response")
        val signalAsSpamOrPhishingEntity: SignalAsSpamOrPhishingEntity
) : BaseResponse<SignalAsSpamOrPhishingEntity>(signalAsSpamOrPhishingEntity)
