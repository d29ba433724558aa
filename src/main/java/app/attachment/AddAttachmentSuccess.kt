/*
 * Applies a successful attachment upload to the send-mail view model and then moves the queue on.
 * It stores the returned attachment info under the queue item's id and republishes the current
 * queue. It deletes the local file when that file lies in the external cache, clears the pending
 * attachment and passes the item to checkAndContinue2.
 */
package app.attachment

import logging.Logger
import com.talnora.ene.MailApp
import com.talnora.ene.model.AttachmentForQueue
import com.talnora.ene.model.sealed.AddAttachmentState
import com.talnora.ene.model.sealed.BaseState

/**
 * Handles a successful add-attachment state for a queued attachment.
 */
class AddAttachmentSuccess(private val sendMailViewModel: SendMailViewModel,
                           private val queueItem: AttachmentForQueue,
                           private val state: BaseState
) {

    suspend operator fun invoke() {
        sendMailViewModel.isUploadInProgress = true
        // The state must be an AddAttachmentState, or the cast throws before any attachment info
        // is stored.
        sendMailViewModel.updateAttachmentInfo(
            queueItem.uniqueId,
            (state as AddAttachmentState).addAttachmentInfoResponseEntity
        )
        sendMailViewModel.attachmentDeleteQueue.value = sendMailViewModel.currentAttachmentQueue()
        Logger.tree.log("SendMailViewModel => addAttachment ADDED")
        // Temporary copies in the external cache are removed once uploaded
        (sendMailViewModel.getApplication<MailApp>()).externalCacheDir?.let {
            if (queueItem.attachment.path.startsWith(it.path)) {
                queueItem.attachment.delete()
            }
        }

        Logger.tree.log("SendMailViewModel => called checkAndContinue from success of add Attachment")
        sendMailViewModel.pendingAttachment = null
        sendMailViewModel.checkAndContinue2(queueItem)
    }

}
