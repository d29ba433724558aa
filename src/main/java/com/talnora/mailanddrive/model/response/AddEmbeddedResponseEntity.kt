/*
 * Holds one embedded attachment's details; every property has a default, so the JSON may omit any
 * of them.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddEmbeddedResponseEntity(
        val attachmentName: String? = "",
        val attachmentLink: String? = "",
        val attachmentSize: Long = 0,
        val mimeType: String = "",
        val rank: Long = 0,
        val id: String = "",
        val cid: String = "") : BaseResponseEntity()
