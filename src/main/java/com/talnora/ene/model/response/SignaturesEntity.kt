/*
 * Wraps the list of signatures held under the signature key.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SignaturesEntity(
    val signature: List<SignatureEntity>,
)
