/*
 * Decodes config JSON into BlueStackConfig and keeps the last decoded value in a singleton field.
 */
package com.soltebex.config

import com.soltebex.util.MNGDebugLog
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

internal object BlueStackConfigParser {

    private var config: BlueStackConfig? = null
    private val json = Json {
        ignoreUnknownKeys = true
    }

    fun parse(configJsonString: String): BlueStackConfig? {
        return try {
            config = json.decodeFromString(BlueStackConfig.serializer().nullable, configJsonString)
            config
        } catch (e: Exception) {
            MNGDebugLog.e("BlueStackConfigParser", e.message, e)
            // On a decode error, the earlier result is returned unchanged, or null if nothing was
            // parsed before.
            config
        }
    }
}
