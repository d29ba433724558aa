/*
 * Each of the five taps hands over the card's AttachmentModelUi, which may be null, so every
 * implementation checks it before acting.
 */
package mail.list

import com.talnora.ene.model.modelUi.AttachmentModelUi

/**
 * Receives the taps on an attachment card of the attachments folder.
 */
interface AttachmentPresenter {
    fun onThumbnailClick(attachment: AttachmentModelUi?)

    fun onToggleClick(attachment: AttachmentModelUi?)

    fun onDeleteClick(attachment: AttachmentModelUi?)

    fun onShareClick(attachment: AttachmentModelUi?)

    fun onCopyClick(attachment: AttachmentModelUi?)
}
