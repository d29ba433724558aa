/*
 * User flag that exposes its key string through TagFlag.
 */
package com.talnora.mailanddrive.model.response

enum class FlagUser(private val key: String) : TagFlag {
    NEWSLETTER("NEWSLETTER");

    override fun getKey(): String {
        return key
    }
}
