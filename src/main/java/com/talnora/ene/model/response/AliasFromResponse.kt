/*
 * Wraps an AliasFromListEntity under "response" and forwards status reads to it.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AliasFromResponse(
    val response: AliasFromListEntity
) : IBaseResponseEntity {
    override val status: StatusEntity
        get() = response.status
}
