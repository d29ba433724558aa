/*
 * Base for reply payloads, where status is set after construction rather than passed in.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class BaseResponseEntity {
    lateinit var status: StatusEntity
}
