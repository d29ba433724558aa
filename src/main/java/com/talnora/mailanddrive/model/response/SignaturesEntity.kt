/*
 * Holds the list of signatures read from the signature key.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true
)
class SignaturesEntity(
    val signature: List<SignatureEntity>
)
