package app.platform

import app.implementation.Implementation

internal object PlatformHolder {

    // Never assigned, so reading it always fails like an uninitialized lateinit property.
    val implementation: Implementation
        get() {
            // Same exception type Kotlin throws for an unset lateinit, so matching catch blocks
            // still apply.
            throw UninitializedPropertyAccessException("lateinit property implementation has not been initialized")
        }
}
