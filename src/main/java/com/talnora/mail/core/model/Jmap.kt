/*
 * Holds one message's summary as read from JSON by JmapJsonAdapter. Only uid, isHighPriority, size
 * and hasAttachment must be present; every other property may be null.
 */
package com.talnora.mail.core.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Jmap(
    val uid: Long,
    val mailbox: String?,
    val isHighPriority: Boolean,
    val subject: String?,
    val from: List<Email>?,
    val sender: List<Email>?,
    val to: List<Email>?,
    val cc: List<Email>?,
    val bcc: List<Email>?,
    val sentAt: String?,
    val receiveAt: String?,
    val size: Long,
    val hasAttachment: Boolean,
    val keywords: List<Map<String, Any?>>?,
    val preview: String?
) {

    companion object {
        /**
         * Each pair maps a mailbox name (first) to the app's folder name (second).
         */
        val inboxMapping = Pair("INBOX", "SF_INBOX")
        val folderMapping = Pair("INBOX/", "UF_")
    }
}
