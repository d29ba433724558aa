package errors

/** The in-app review is switched off in the remote settings. */
class InAppReviewNotEnabledException : Exception("In-app review is not enabled")

/** The UX score has not reached the required one yet. */
class InAppReviewUxScoreNotMatchedException(required: Int, score: Int) :
    Exception("UX score $score is below the required $required")

/** Too few days have passed since the review was last asked. */
class InAppReviewUxDateNotMatchedException(requiredDays: Int, days: Int) :
    Exception("$days day(s) since the last ask, $requiredDays required")
