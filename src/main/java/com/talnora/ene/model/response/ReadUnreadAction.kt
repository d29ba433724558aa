/*
 * Two read states; each constant's revers() returns the other, so calling it toggles.
 */
package com.talnora.ene.model.response

enum class ReadUnreadAction {
    READ {
        override fun revers(): ReadUnreadAction = UNREAD
    },

    UNREAD {
        override fun revers(): ReadUnreadAction = READ
    };

    abstract fun revers(): ReadUnreadAction
}
