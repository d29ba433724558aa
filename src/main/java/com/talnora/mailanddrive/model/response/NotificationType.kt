/*
 * Maps each notification kind to its string value, such as register.
 */
package com.talnora.mailanddrive.model.response

enum class NotificationType(val type: String) {
    REGISTER("register"),
    DISCONNECT("disconnect")
}
