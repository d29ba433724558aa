/*
 * Pairs the two Long ids, idContact and idAB, that identify a web contact.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class WebContactId(
    val idContact: Long,
    val idAB: Long
) : Serializable
