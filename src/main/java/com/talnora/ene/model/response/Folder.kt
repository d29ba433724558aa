/*
 * Mutable folder record holding names, byte size and message counts. selected defaults to false,
 * and isMain is a body property that starts false outside the constructor.
 */
package com.talnora.ene.model.response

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
    var isMain: Boolean = false
}
