/*
 * Top-level alias reply that wraps an AliasFromListEntity and reports that entity's status as its
 * own.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AliasFromResponse(
    val response: AliasFromListEntity
) : IBaseResponseEntity {
    override val status: StatusEntity
        get() = response.status
}
