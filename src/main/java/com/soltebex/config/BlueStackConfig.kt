/*
 * Top-level config. A missing key falls back to a null schain or an empty init list.
 */
package com.soltebex.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BlueStackConfig(
    val schain: String? = null,
    @SerialName("init")
    val adapterInitConfigs: List<AdapterInitConfig> = emptyList(),
) {

    /**
     * Yields one "adMob" string for each matching entry, and an empty list when none match.
     */
    fun getAdMobNames(): List<String> =
        adapterInitConfigs
            .filter { it.name == "adMob" }
            .map { it.name }
}
