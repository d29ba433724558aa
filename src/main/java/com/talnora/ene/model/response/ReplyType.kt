/*
 * Reply modes, each carrying the lowercase string sent as TYPE_REPLY.
 */
package com.talnora.ene.model.response

enum class ReplyType(val type: String){
    REPLY("reply"),
    REPLY_ALL("reply_all"),
    FORWARD("forward")
}
