/*
 * Ignores which dialog button was pressed and always finishes the send screen with result 0.
 */
package com.talnora.ene.activity

internal class AliasResetCallback(
    private val activity: SendMailActivity
) : (Int) -> Unit {
    override fun invoke(which: Int) {
        activity.finishWithResult(0)
    }
}
