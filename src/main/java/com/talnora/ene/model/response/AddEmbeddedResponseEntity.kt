package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

/**
 * Entity object containing data for [AddEmbeddedResponse]
 *
 * @property attachmentName [String] attachment name
 * @property attachmentLink [String] attachment link
 * @property attachmentSize [Long] attachment size
 * @property mimeType [String] mime type
 * @property rank [Long] rank
 * @property id [String] id
 * @property cid [String] content id
 * @see BaseResponseEntity
 */
@JsonClass(generateAdapter = true)
data class AddEmbeddedResponseEntity(
    val attachmentName: String? = "",
    val attachmentLink: String? = "",
    val attachmentSize: Long = 0,
    val mimeType: String = "",
    val rank: Long = 0,
    val id: String = "",
    val cid: String = ""
): BaseResponseEntity()
