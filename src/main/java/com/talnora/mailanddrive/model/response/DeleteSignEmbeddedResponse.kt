/*
 * Wraps the entity under a response key and forwards its status as the response's own status.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DeleteSignEmbeddedResponse(
    val response: DeleteSignEmbeddedEntity
) : IBaseResponseEntity {
    override val status: StatusEntity
        get() = response.status
}
