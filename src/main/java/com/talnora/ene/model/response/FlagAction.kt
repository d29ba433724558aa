/*
 * Two flag actions, each returning the other from revers(), so reversing twice gives back the
 * starting action.
 */
package com.talnora.ene.model.response

enum class FlagAction {
    ADD_FLAG {
        override fun revers() = REMOVE_FLAG
    },
    REMOVE_FLAG {
        override fun revers() = ADD_FLAG
    };

    abstract fun revers(): FlagAction
}
