/*
 * Handles a failed attachment delete on the main dispatcher. It clears the item's deleting mark
 * and shows the delete error message, then either retries the delete or skips the item.
 */
package app.attachment

import android.app.Application
import com.talnora.ene.R
import com.talnora.ene.model.AttachmentForQueue
import com.talnora.ene.model.ServerError
import java.util.Queue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger

class DeleteAttachmentError(private val sendMailViewModel: SendMailViewModel,
                            private val item: AttachmentItem,
                            private val queue: Queue<AttachmentForQueue>
) {

    suspend fun invokeWithError(error: ServerError) {
        withContext(Dispatchers.Main) {
            sendMailViewModel.setItemDeleting(item, false)

            Logger.tree.log(
                "SendMailViewModel => deleteAttachment : FAILED"
            )
            sendMailViewModel.errorMessage.value =
                sendMailViewModel.getApplication<Application>()
                    .getString(R.string.error_attachment_delete)
            // A code of 200 or an empty queue retries the delete with the view model's current
            // queue. Otherwise the head entry is dropped, the deleting flag is cleared and the
            // rest of the queue is republished.
            if (error.code == 200 || queue.isEmpty()) {
                sendMailViewModel.retryDeleteAttachment(sendMailViewModel.currentAttachmentQueue(),
                    item
                )
            } else {
                queue.remove()
                sendMailViewModel.isDeleting = false
                sendMailViewModel.attachmentDeleteQueue.value = queue
            }
        }
    }
}
