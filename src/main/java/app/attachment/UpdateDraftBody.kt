/*
 * On the main dispatcher, passes an updated draft body, which may be null, to the view model's
 * setDraftUpdating with the flag set to true, then logs the draft's message id.
 */
package app.attachment

import com.talnora.ene.model.modelUi.MailBodyEntityModelUi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger

class UpdateDraftBody(private val sendMailViewModel: SendMailViewModel) {

    suspend fun invokeWithBody(body: MailBodyEntityModelUi?){
        withContext(Dispatchers.Main) {
            sendMailViewModel.setDraftUpdating(body, true)
            Logger.tree.log(
                "SendMailViewModel => deleteNextAttachmentInList() : Update the mailBodyEntity, draft ID = ${sendMailViewModel.mailBodyLive.value?.header?.id?.msgId}"
            )
        }
    }

}
