/*
 * Maps three attachment view modes to the integer ids 1, 2 and 3.
 */
package com.talnora.ene.model.response

enum class AttachmentViewMode(
    val id: Int
) {
    TRASH(1),
    ARROW_DOWN(2),
    ARROW_UP(3)
}
