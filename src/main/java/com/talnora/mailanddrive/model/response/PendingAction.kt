/*
 * Numbers the pending mail actions and finds one by its number.
 */
package com.talnora.mailanddrive.model.response

enum class PendingAction(val actionId: Int) {
    NONE(0),
    SYNC_DRAFT(1),
    SEND_EMAIL(2),
    READ(3),
    UNREAD(4),
    FLAG(5),
    UN_FLAG(6);

    companion object {
        /**
         * Scans the values in order; an unknown id such as 7 yields null.
         */
        fun where(actionId: Int): PendingAction? {
            values().forEach {
                if (it.actionId == actionId) {
                    return it
                }
            }
            return null
        }
    }
}
