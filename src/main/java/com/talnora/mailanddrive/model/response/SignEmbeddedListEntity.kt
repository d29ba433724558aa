/*
 * Wraps a list of SignEmbeddedEntity objects under the single JSON key signEmbedded.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SignEmbeddedListEntity(
    val signEmbedded: List<SignEmbeddedEntity>
)
