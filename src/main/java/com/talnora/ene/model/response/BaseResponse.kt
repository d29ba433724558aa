/*
 * Wraps a response entity and exposes its status, reading it from the entity on every access.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class BaseResponse<T: BaseResponseEntity> (
    val response: T
): IBaseResponseEntity {

    override val status: StatusEntity
        get() = this.response.status

}
