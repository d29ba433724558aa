/*
 * Wraps an AddSignEmbeddedEntity and reports that entity's status as its own on each read.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AddSignEmbeddedResponse(
    val response: AddSignEmbeddedEntity
) : IBaseResponseEntity {
    override val status: StatusEntity
        get() = response.status
}
