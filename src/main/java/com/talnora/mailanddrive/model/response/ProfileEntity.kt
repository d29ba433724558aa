/*
 * Profile response whose user, attributes and result are all required; Moshi generates its JSON
 * adapter.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ProfileEntity(
    val user: String,
    val attributes: AttributesEntity,
    val result: ResultEntity
)
