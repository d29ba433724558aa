/*
 * onClick gets the clicked header view, while onFileClick gets only the shared file's key string.
 */
package mail.list

import android.view.View

/**
 * Receives the clicks of the composer's share-link block: its header (show, hide or delete the
 * link) and each shared file (remove it by its key).
 */
interface MailState {
    fun onClick(view: View)

    fun onFileClick(key: String)
}
