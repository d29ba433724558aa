/*
 * Wraps a preference list entity and exposes that entity's status as its own.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class GenericPrefsResponse(val response: GenericPrefsListEntity): IBaseResponseEntity {
    override val status: StatusEntity
        get() = response.status
}
