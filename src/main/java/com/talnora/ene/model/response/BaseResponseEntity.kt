/*
 * Status is lateinit, so reading it before assignment throws.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

/**
 * General base response entity
 */
@JsonClass(generateAdapter = true)
open class BaseResponseEntity {

    lateinit var status: StatusEntity

}
