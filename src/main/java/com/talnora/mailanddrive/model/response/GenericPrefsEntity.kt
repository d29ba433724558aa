/*
 * Groups a list of GenericPrefEntity preferences under a type string, mapped to JSON by Moshi.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class GenericPrefsEntity(
    public val type: String,
    public val preference: List<GenericPrefEntity>
)
