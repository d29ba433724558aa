/*
 * System flag that exposes its key string through TagFlag.
 */
package com.talnora.mailanddrive.model.response

enum class FlagSystem(private val key: String) : TagFlag {
    FLAGGED("FLAGGED");

    override fun getKey(): String {
        return key
    }
}
