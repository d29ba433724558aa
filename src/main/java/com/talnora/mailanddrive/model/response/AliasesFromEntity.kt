/*
 * Wraps the required list of AliasFromEntity items under the key from.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AliasesFromEntity(
    val from: List<AliasFromEntity>
)
