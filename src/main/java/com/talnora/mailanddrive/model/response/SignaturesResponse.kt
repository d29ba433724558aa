/*
 * Top-level signature response whose status comes from the nested response entity.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true
)
class SignaturesResponse(
    val response: SignaturesListEntity
) : IBaseResponseEntity {
    override fun getStatus(): StatusEntity = response.status
}
