/*
 * Holds one ad network adapter's name, readiness and optional description text.
 */
package com.zalnelia.bluestack.initialization

data class AdapterStatus constructor(
    val name: String,
    val state: AdapterState,
    val description: String = ""
) {
    enum class AdapterState {
        READY,
        NOT_READY
    }
}
