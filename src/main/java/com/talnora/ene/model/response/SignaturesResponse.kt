/*
 * Top-level signatures reply, whose status is read from the nested response.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SignaturesResponse(
    val response: SignaturesListEntity,
) : IBaseResponseEntity {
    override val status: StatusEntity
        get() = response.status
}
