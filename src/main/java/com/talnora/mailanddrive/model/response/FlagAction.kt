/*
 * Pairs the two flag operations, and revers() returns the opposite one.
 */
package com.talnora.mailanddrive.model.response

enum class FlagAction {
    ADD_FLAG {
        override fun revers() = REMOVE_FLAG
    },
    REMOVE_FLAG {
        override fun revers() = ADD_FLAG
    };

    abstract fun revers(): FlagAction
}
