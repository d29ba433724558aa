/*
 * Holds one preference as a name and value string pair, with a factory returning both fields
 * empty.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class GenericPrefEntity(
    public val name: String,
    public val value: String
) {

    companion object {
        fun emptyGenericPref(): GenericPrefEntity {
            return GenericPrefEntity("", "")

        }
    }
}
