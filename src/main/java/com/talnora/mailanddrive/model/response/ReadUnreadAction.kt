/*
 * Read and unread states, where revers on each returns the other, so applying it twice gives back
 * the original.
 */
package com.talnora.mailanddrive.model.response

enum class ReadUnreadAction {
    READ {
        override fun revers(): ReadUnreadAction = UNREAD
    },
    UNREAD {
        override fun revers(): ReadUnreadAction = READ
    };
    abstract fun revers(): ReadUnreadAction
}
