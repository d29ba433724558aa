/*
 * Queued mail action kinds keyed by integer id; where() maps an id back to its kind and gives null
 * when nothing matches, for example 7.
 */
package com.talnora.ene.model.response

enum class PendingAction(val actionId: Int) {
    NONE(0),
    SYNC_DRAFT(1),
    SEND_EMAIL(2),
    READ(3),
    UNREAD(4),
    FLAG(5),
    UN_FLAG(6);

    companion object {
        fun where(actionId: Int): PendingAction? =
            values().find { it.actionId == actionId }
    }
}
