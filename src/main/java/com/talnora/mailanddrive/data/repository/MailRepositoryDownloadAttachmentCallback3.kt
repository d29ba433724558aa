/*
 * Provides a callback with no arguments that does nothing and returns Unit.
 */
package com.talnora.mailanddrive.data.repository

internal object MailRepositoryDownloadAttachmentCallback3 : Function0<Unit> {
    override fun invoke() = Unit
}
