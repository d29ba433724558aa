/*
 * Holds a list of From entries, mapped to JSON under "from" by Moshi.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FromListExternalAccounts (
    val from: List<From>
)
