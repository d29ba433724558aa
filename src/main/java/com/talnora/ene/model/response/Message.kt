/*
 * Holds one message result: a uid, an integer status and an optional newUid.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Message(
    val uid: Long,
    val status: Int,
    val newUid: Long?
)
