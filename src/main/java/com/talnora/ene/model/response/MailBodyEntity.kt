package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

/**
 * MailBodyEntity
 *
 * @param header MailBodyHeader?
 * @param headerProperty List of HeaderProperty
 * @param attachment List of AddAttachmentInfoResponseEntity
 * @param next Long
 * @param previous Long
 * @param nextFolder name of next folder
 * @param previousFolder name of previous folder
 * @param message String
 * @param isPhishing Boolean
 * @param allPjColonneLink String
 * @param askMDN Boolean
 *
 */
@JsonClass(generateAdapter = true)
data class MailBodyEntity(
    var header: MailBodyHeader?,
    val headerProperty: List<HeaderProperty>,
    var attachment: List<AddAttachmentInfoResponseEntity>?,
    val next: Long,
    val previous: Long,
    val nextFolder: String?,
    val previousFolder: String?,
    val message: String,
    val isPhishing: Boolean?,
    val allPjColonneLink: String?,
    val askMDN: Boolean? = false
) {
    /**
     * Falls back to an empty string when header, its id or its folder is null, so this never
     * returns null.
     */
    val folderName: String
        get() = header?.id?.folder ?: ""

    companion object {
        /**
         * Placeholder with zero next and previous values and empty strings. askMDN keeps its
         * default of false.
         */
        fun emptyMailBodyEntity() = MailBodyEntity(
            null, listOf(), null, 0L, 0L, "",
            "", "", false, "")
    }
}
