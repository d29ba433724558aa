/*
 * One init entry: the adapter name under the JSON key "adapter", plus its raw params object.
 */
package com.soltebex.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class AdapterInitConfig(
    @SerialName("adapter") val name: String,
    val params: JsonObject,
)
