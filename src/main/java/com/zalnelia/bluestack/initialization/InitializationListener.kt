/*
 * A single callback, handed one InitializationStatus covering every adapter.
 */
package com.zalnelia.bluestack.initialization

/**
 * Told once the SDK is up, with the state of each ad network adapter.
 */
interface InitializationListener {
    fun onInitialized(status: InitializationStatus)
}
