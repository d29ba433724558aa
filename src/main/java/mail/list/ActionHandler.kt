/*
 * onClick receives the clicked view itself, onAttachmentSelected a nullable row item, and
 * onAttachmentAction only the file id string.
 */
package mail.list

import android.view.View
import app.attachment.AttachmentItem

/**
 * Receives the clicks of the composer's attachment block: its header (show, hide or remove all)
 * and each attachment row (open it, or remove it by its id).
 */
interface ActionHandler {
    fun onClick(view: View)

    fun onAttachmentSelected(attachment: AttachmentItem?)

    fun onAttachmentAction(fileId: String)
}
