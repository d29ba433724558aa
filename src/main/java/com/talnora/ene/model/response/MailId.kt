/*
 * Pairs a folder name with a numeric message id; the pair can be serialized and mapped to JSON.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class MailId (
    var folder: String,
    var msgId: Long
) : Serializable
{
    // Recomputed on each read; for example, folder A with id 7 gives A_7.
    val uniqueId: String
        get() = "${folder}_${msgId}"
}
