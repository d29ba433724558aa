/*
 * A pair of Long ids, idContact and idAB, used as WebContactEntity's id; it is Serializable so
 * that entity's Java serialization can include it.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
internal class WebContactId(  val idContact: Long,
                              val idAB: Long
):Serializable
