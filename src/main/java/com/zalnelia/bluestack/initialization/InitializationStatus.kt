/*
 * Wraps the adapter statuses reported at startup, keyed by adapter name.
 */
package com.zalnelia.bluestack.initialization

class InitializationStatus(
    val adapterStatusMap: Map<String, AdapterStatus> = emptyMap()
) {

}
