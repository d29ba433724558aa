/*
 * Accepts a list of mail header UI models and ignores it, returning Unit.
 */
package com.talnora.mailanddrive.data.repository

import com.talnora.mailanddrive.model.modelUi.MailHeaderModelUi

internal object MailRepositoryExecuteMailHeaderListData : Function1<List<MailHeaderModelUi>, Unit> {
    override fun invoke(it: List<MailHeaderModelUi>) = Unit
}
