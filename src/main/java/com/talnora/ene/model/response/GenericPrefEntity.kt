/*
 * Holds one name/value string pair; the companion builds a pair with both fields empty.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class GenericPrefEntity(val name: String, val value: String) {
    companion object {
        fun emptyGenericPref(): GenericPrefEntity {
            return GenericPrefEntity("", "")
        }
    }
}
