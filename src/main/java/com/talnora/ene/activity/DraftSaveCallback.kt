/*
 * Runs after a draft update succeeds. Unless saving is skipped, it takes the To, Cc and Bcc field
 * contents and the editor HTML from the screen and commits them to the view model with the
 * returned mail body. It then passes the same body on to the next step.
 */
package com.talnora.ene.activity

import android.widget.Toast
import com.talnora.ene.R
import com.talnora.ene.model.modelUi.MailBodyEntityModelUi
import logging.Logger

internal class DraftSaveCallback(
    private val skipSave: Boolean,
    private val silent: Boolean,
    private val activity: SendMailActivity,
    private val next: (MailBodyEntityModelUi) -> Unit
) : (MailBodyEntityModelUi) -> Unit {
    override fun invoke(mailBodyEntity: MailBodyEntityModelUi) {
        Logger.log("SendMailActivity -> calling viewModel.updateDraft() result SUCCESS")
        // With skipSave set, nothing is shown or committed, but the next step still runs.
        if (!skipSave) {
            // silent only hides the toast; the changes are committed either way.
            if (!silent) {
                Toast.makeText(
                    activity.applicationContext,
                    R.string.toast_success_save_draft,
                    Toast.LENGTH_LONG
                )
                    .show()
            }
            val viewModel = activity.viewModel
            val sendMailAddressModelList = activity.getBinding().toField
                .getContent()
            val copyEmailAddressModelList = activity.getBinding().ccField
                .getContent()
            val copyHiddenEmailAddressModelList = activity.getBinding().bccField
                .getContent()
            // getHtml can return null, which is committed as an empty string below.
            val html = activity.getBinding().bodyEditor.getHtml()
            viewModel.commitChanges(
                mailBodyEntity,
                sendMailAddressModelList,
                copyEmailAddressModelList,
                copyHiddenEmailAddressModelList,
                html ?: ""
            )
        }
        // Runs on every path, so later steps always receive the saved body.
        next.invoke(mailBodyEntity)
    }
}
