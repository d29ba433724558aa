package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

/**
 * This is the class who handle the CC list
 */
@JsonClass(generateAdapter = true)
class CCList(val ccs: List<String>?)
