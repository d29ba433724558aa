/*
 * Wraps a required list of From records read under from.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FromListExternalAccounts(
    val from: List<From>
)
