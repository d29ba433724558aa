/*
 * Envelope around the list entity; getStatus forwards the inner entity's status to satisfy
 * IBaseResponseEntity.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class GenericPrefsResponse(
    val response: GenericPrefsListEntity
) : IBaseResponseEntity {

    override fun getStatus(): StatusEntity {
        return response.status
    }
}
