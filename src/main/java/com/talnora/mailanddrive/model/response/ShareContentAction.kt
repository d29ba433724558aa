/*
 * Maps the add and delete share operations to their lowercase action strings.
 */
package com.talnora.mailanddrive.model.response

enum class ShareContentAction(val action: String) {
    ADD("add"),
    DELETE("delete")
}
