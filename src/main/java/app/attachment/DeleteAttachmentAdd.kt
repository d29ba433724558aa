/*
 * Records a successful attachment delete in the send-mail view model on the main dispatcher. It
 * stores the deleted rank and file id, drops the head of the queue, clears the deleting flag and
 * publishes the shorter queue.
 */
package app.attachment

import com.talnora.ene.model.AttachmentForQueue
import java.util.Queue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger

class DeleteAttachmentAdd(private val sendMailViewModel: SendMailViewModel,
                          private val item: AttachmentItem,
                          private val fileName: String?,
                          private val queue: Queue<AttachmentForQueue>
) {

    suspend fun invoke() {
        withContext(Dispatchers.Main) {
            // Both item.attachmentInfo and fileName must be non-null here, or the non-null
            // assertions throw.
            sendMailViewModel.deleteRank = item.attachmentInfo?.rank!!
            sendMailViewModel.deleteFileId = fileName!!

            Logger.tree.log("SendMailViewModel => deleteAttachment ADDED")
            if (!queue.isEmpty()) queue.remove()
            sendMailViewModel.isDeleting = false
            sendMailViewModel.attachmentDeleteQueue.value = queue
            sendMailViewModel.isUploadInProgress = true
        }

    }
}
