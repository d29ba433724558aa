/*
 * Holds a lateinit response entity, and reading it before it is assigned throws
 * UninitializedPropertyAccessException.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class ResponseResult {
    lateinit var response: BaseResponseEntity
}
