/*
 * Generic reply wrapper whose status is taken from the wrapped entity and never stored separately.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class BaseResponse<T : BaseResponseEntity>(
    val response: T
) : IBaseResponseEntity {
    override val status: StatusEntity
        get() = response.status
}
