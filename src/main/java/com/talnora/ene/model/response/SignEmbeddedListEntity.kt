/*
 * Wraps a JSON object whose signEmbedded key holds a list of SignEmbeddedEntity items.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SignEmbeddedListEntity(
    val signEmbedded: List<SignEmbeddedEntity>
)
