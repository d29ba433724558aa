/*
 * Pairs a folder string with the MessageEntity read from the key msgList.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MessageInfo(
     val folder: String,
     val msgList: MessageEntity
)
