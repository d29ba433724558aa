package app.attachment

import review.ReviewTrigger

suspend fun StateCollector(viewModel: SendMailViewModel) {
        // Passes the SendMail trigger to the in-app review action.
        viewModel.processInAppReviewUxAction.invoke(ReviewTrigger.SendMail)
    }
