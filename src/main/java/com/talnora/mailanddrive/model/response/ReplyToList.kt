/*
 * Holds an optional list of reply-to strings parsed from JSON.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ReplyToList (
    val replyTos: List<String>?
)
