/*
 * Wraps the entity found under the JSON key response and satisfies IBaseResponseEntity by passing
 * through its status.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DeleteSignEmbeddedResponse(val response:
                                 DeleteSignEmbeddedEntity) : IBaseResponseEntity {

    override val status: StatusEntity
        get() = response.status
}
