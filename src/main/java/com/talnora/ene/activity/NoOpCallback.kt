/*
 * A shared no-argument callback for callers that need a handler but have nothing to do.
 */
package com.talnora.ene.activity

internal object NoOpCallback : () -> Unit {
    override fun invoke() {
        // intentional no-op
    }
}
