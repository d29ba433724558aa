/*
 * Wraps the JSON "response" object and hands it to BaseResponse as the payload.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ExternalAccountsResponse(@Json(name = "response") val externalAccountsResponse: Response) :
    BaseResponse<Response>(externalAccountsResponse)
