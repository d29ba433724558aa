/*
 * Wraps a FolderEntity under the "response" key and exposes that entity's status as its own.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class FolderResponse(
    val response: FolderEntity
) : IBaseResponseEntity {
    override val status: StatusEntity
        get() = response.status
}
