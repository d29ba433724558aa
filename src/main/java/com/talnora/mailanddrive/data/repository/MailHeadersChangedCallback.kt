/*
 * Adapts a header-list callback: each list of MailHeader it receives is mapped through the
 * repository's mapper, and the resulting UI models are handed to changed.
 */
package com.talnora.mailanddrive.data.repository

import com.talnora.mailanddrive.model.modelUi.MailHeaderModelUi
import com.talnora.mailanddrive.model.response.MailHeader

private class MailHeadersChangedCallback(
    private val changed: (List<MailHeaderModelUi>) -> Unit,
    private val repository: MailRepository
) : (List<MailHeader>) -> Unit {
    override operator fun invoke(it: List<MailHeader>) {
        changed(repository.mapper.mailHeadersToModelUis(it))
    }
}
