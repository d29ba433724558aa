/*
 * Holds an optional list of reply-to strings for JSON mapping.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ReplyToList(
        val replyTos: List<String>?
)
