/*
 * Three attachment view modes, each carrying a fixed integer id.
 */
package com.talnora.mailanddrive.model.response

enum class AttachmentViewMode(val id: Int) {
    TRASH(1),
    ARROW_DOWN(2),
    ARROW_UP(3)
}
