/*
 * Two notification kinds, each carrying the lowercase string that stands for it.
 */
package com.talnora.ene.model.response

enum class NotificationType(val type: String) {
    REGISTER("register"), DISCONNECT("disconnect")
}
