/*
 * Wraps a FolderEntity under the response key and exposes its status through IBaseResponseEntity.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class FolderResponse(
    val response: FolderEntity
) : IBaseResponseEntity {

    override fun getStatus(): StatusEntity = response.status
}
