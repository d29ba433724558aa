/*
 * Wraps a WebContactsResponseEntity under the key response and passes its status through as this
 * response's status.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WebContactsResponse(
    val response: WebContactsResponseEntity
) : IBaseResponseEntity {
    override val status: StatusEntity
        get() = response.status
}
