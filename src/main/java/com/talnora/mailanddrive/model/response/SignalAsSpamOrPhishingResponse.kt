/*
 * Exposes SignalAsSpamOrPhishingEntity under the JSON key "response" and passes the same entity to
 * the BaseResponse constructor.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.e_2
import com.squareup.moshi.g_2

@g_2(generateAdapter = true)
class SignalAsSpamOrPhishingResponse(
    @e_2(name = "response")
    val signalAsSpamOrPhishingEntity:SignalAsSpamOrPhishingEntity
):BaseResponse<SignalAsSpamOrPhishingEntity>(signalAsSpamOrPhishingEntity)
