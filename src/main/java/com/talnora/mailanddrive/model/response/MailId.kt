/*
 * Identifies one message by its folder and numeric id.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class MailId(var folder: String, var msgId: Long): Serializable {
    /**
     * For example, folder "INBOX" with msgId 42 yields "INBOX_42".
     */
    val uniqueId: String get() = "${folder}_${msgId}"
}
