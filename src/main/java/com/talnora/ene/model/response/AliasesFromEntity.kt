/*
 * Response model holding the list of alias entries found under the JSON key from.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AliasesFromEntity(
    val from: List<AliasFromEntity>
)
