/*
 * Holds a display name, an email and two Int codes; isMainAccount is true only when both codes
 * equal 1.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AliasFromEntity(
    val fromDisplayName: String,
    val fromEmail: String,
    val fromType: Int,
    val fromAliasType: Int
) {
    val isMainAccount
        get() = fromType == 1 && fromAliasType == 1
}
