/*
 * Applies a loaded mail body to the send-mail view model on the main dispatcher. It first ends the
 * loading and progress indicators, then fills in the body, the sender and the aliases given at
 * construction.
 */
package app.attachment

import com.talnora.ene.model.modelUi.MailBodyEntityModelUi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadMailBody(private val sendMailViewModel: SendMailViewModel,
                   private val aliases: List<String>) {

    suspend fun invokeWithBody(mailBody: MailBodyEntityModelUi){
        withContext(Dispatchers.Main) {
            sendMailViewModel.loading.set(false)
            sendMailViewModel.progress.set(false)
            sendMailViewModel.applyMailBody(mailBody)
            // Only the first sender is applied. A null or empty list skips this.
            mailBody.header?.fromList?.froms?.firstOrNull()?.let {
                sendMailViewModel.setFromEmail(it, true)
            }
            sendMailViewModel.aliases.value = aliases;
        }
    }
}
