/*
 * Names the three reply modes, and each carries the string that ReplyBody stores under TYPE_REPLY.
 */
package com.talnora.mailanddrive.model.response

enum class ReplyType(val type: String) {
    REPLY("reply"),
    REPLY_ALL("reply_all"),
    FORWARD("forward")
}
