/*
 * Response entity with a nullable list of preference groups, plus the status inherited from
 * BaseResponseEntity.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class GenericPrefsListEntity(
    val preferences: List<GenericPrefsEntity>?
): BaseResponseEntity()
