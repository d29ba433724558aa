/*
 * Wraps the JSON object's "response" member as a Response and hands it to the BaseResponse
 * superclass.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ExternalAccountsResponse(
        @Json(name = "response")
        val externalAccountsResponse: Response
) : BaseResponse<Response>(externalAccountsResponse)
