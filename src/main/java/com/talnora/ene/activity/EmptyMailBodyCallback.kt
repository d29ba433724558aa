/*
 * Accepts a saved mail body and does nothing with it, for callers that need a completion step with
 * no follow-up.
 */
package com.talnora.ene.activity

import com.talnora.ene.model.modelUi.MailBodyEntityModelUi

internal object EmptyMailBodyCallback : (MailBodyEntityModelUi) -> Unit {
    override fun invoke(mailBodyEntity: MailBodyEntityModelUi) {
        // This callback is intentionally empty.
    }
}
