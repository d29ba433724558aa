/*
 * Mail body response model read through a Moshi-generated adapter; header and attachment are
 * mutable, and askMDN is the only field with a default.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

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
    val askMDN: Boolean? = false,
) {
    /**
     * Empty string when header, its id or the folder is null, so callers never receive null.
     */
    val folderName: String
        get() = header?.id?.folder ?: ""

    companion object {
        /**
         * Placeholder instance with zeroed next and previous and empty strings; askMDN keeps its
         * false default and isPhishing is set to false.
         */
        fun emptyMailBodyEntity() = MailBodyEntity(
            header = null,
            headerProperty = emptyList(),
            attachment = null,
            next = 0L,
            previous = 0L,
            nextFolder = "",
            previousFolder = "",
            message = "",
            isPhishing = false,
            allPjColonneLink = "",
        )
    }
}
