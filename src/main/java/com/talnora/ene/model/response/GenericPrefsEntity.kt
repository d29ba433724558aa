/*
 * Groups a list of name/value preferences under one type string.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class GenericPrefsEntity(val type: String, val preference: List<GenericPrefEntity>)
