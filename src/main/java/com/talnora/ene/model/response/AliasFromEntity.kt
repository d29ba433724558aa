/*
 * Holds one sender entry from JSON, with a computed flag derived from its two integer fields.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AliasFromEntity(
    val fromDisplayName: String,
    val fromEmail: String,
    val fromType: Int,
    val fromAliasType: Int
) {
    /**
     * Both values must equal 1; for example fromType 1 with fromAliasType 2 gives false.
     */
    val isMainAccount: Boolean
        get() = fromType == 1 && fromAliasType == 1
}
