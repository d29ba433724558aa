/*
 * Applies the result of a reply-body load to the send-mail view model. The loading and progress
 * flags are cleared first. A body in the resource is applied with its first sender and the
 * aliases, while a missing body puts the reply-failed text into oversizedError.
 */
package app.attachment

import app.mail.Resource
import com.talnora.ene.MailApp
import com.talnora.ene.R
import com.talnora.ene.model.modelUi.MailBodyEntityModelUi

class ReplyMailBody(private val resource: Resource<*>,
                    private val sendMailViewModel: SendMailViewModel,
                    private val aliases: List<String>) {

    suspend fun invoke() {
            // The resource data must be a MailBodyEntityModelUi or null, or the cast throws.
            val replyBody = resource.data as MailBodyEntityModelUi?
            sendMailViewModel.loading.set(false)
            sendMailViewModel.progress.set(false)

            if (replyBody != null) {
                sendMailViewModel.applyReplyBody(replyBody)
                // A null or empty froms list skips setting the sender.
                replyBody.header?.fromList?.froms?.firstOrNull()?.let {
                    sendMailViewModel.setFromEmail(it, true)
                }
                sendMailViewModel.aliases.value = aliases;
            } else {
                // No reply body was received: report the failure
                sendMailViewModel.oversizedError.value =
                    sendMailViewModel.getApplication<MailApp>()
                        .getString(R.string.title_reply_failed)
            }
        }
}
