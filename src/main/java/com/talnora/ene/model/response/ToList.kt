package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

/**
 * To list
 */
@JsonClass(generateAdapter = true)
class ToList(val tos: List<String>?)
