/*
 * Wraps an AddSignEmbeddedEntity under "response" and reads status from that nested entity on
 * every access.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AddSignEmbeddedResponse(
    val response: AddSignEmbeddedEntity
) : IBaseResponseEntity {
    override val status: StatusEntity
        get() = response.status
}
