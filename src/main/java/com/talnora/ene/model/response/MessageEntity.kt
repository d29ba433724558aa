/*
 * Wraps the list of Message results read from the JSON key msg.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MessageEntity(
     val msg: List<Message>
)
