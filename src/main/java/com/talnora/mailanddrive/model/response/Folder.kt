/*
 * A mail folder with size, total and unread message counts, and its parent's functional name, read
 * with Moshi.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class Folder(
    var name: String?,
    var functionalName: String,
    var fatherFunctionalName: String,
    var size: Long,
    var totalNbMessage: Int,
    var unreadMessage: Int,
    var selected: Boolean? = false
) {
    /**
     * Starts as false on each new instance.
     */
    var isMain: Boolean = false
}
