package com.talnora.mailanddrive.activity

import com.talnora.mailanddrive.model.modelUi.MailBodyEntityModelUi

/**
 * Shared stateless callback for callers that need no follow-up after a mail body result.
 */
internal object EmptyMailBodyCallback : (MailBodyEntityModelUi) -> Unit {
    override fun invoke(mailBodyEntity: MailBodyEntityModelUi) {
        // This callback is intentionally empty.
    }
}
