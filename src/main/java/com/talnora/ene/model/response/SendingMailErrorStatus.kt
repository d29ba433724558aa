/*
 * Maps send-mail error names to numeric codes and tells whether a code counts as a parameter
 * error.
 */
package com.talnora.ene.model.response

//region SendMail
/**
 * Error codes that may occur when sending a mail.
 * */
enum class SendingMailErrorStatus(val code: Int) {
    PARAMETER_DEFAULT(
        code = 200
    ),
    BAD_MAIL_ID(
        code = 300
    ),
    ATTACHMENT_TOTAL_OVERSIZED(
        code = 311
    ),
    ALL_RECIPIENTS_INVALID(
        code = 318
    ),
    CSID_INCORRECT(
        code = 370
    ),
    STATUS_DISPLAYNAME_FROM_INVALID_FORMAT(
        code = 372
    ),
    STATUS_DISPLAYNAME_RECIPIENT_INVALID_FORMAT(
        code = 373
    );

    companion object {

        fun isSendingMailParameterError(code: Int): Boolean {
            // Covers 200 to 399 inclusive, so 311 and even unlisted 250 return true, while 400
            // returns false.
            return code in 200 until 400
        }
    }
}
//endregion
