/*
 * A holder for JSON mapping whose response property stays null until it is set.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class ResponseResult {
    var response: BaseResponseEntity? = null
}
