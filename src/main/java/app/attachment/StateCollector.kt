/*
 * Reports a sent mail as an in-app review trigger.
 */
package app.attachment

import model.ReviewTrigger

suspend fun StateCollector(viewModel: SendMailViewModel) {
        viewModel.processInAppReviewUxAction.execute(ReviewTrigger.SendMail)
    }
