/*
 * Response body carrying an optional list of typed preference groups.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class GenericPrefsListEntity(val preferences: List<GenericPrefsEntity>?) : BaseResponseEntity()
