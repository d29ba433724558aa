/*
 * Lists progress states, each with a mutable error code and message; because enum constants are
 * singletons, values set on one are seen by every user of that constant.
 */
package com.talnora.mailanddrive.model.response

enum class Steps {
    NONE,
    STARTED,
    CONNECTING,
    SUCCESS,
    SUCCESS_FINGERPRINT_POPUP_ASSOCIATION_LAUNCHED,
    SUCCESS_ASK_NOTIFICATION,
    SUCCESS_CHECK_ADVERTISEMENT,
    SUCCESS_ADVERTISEMENT_CLOSED,
    SUCCESS_CHECK_TUTORIAL,
    SUCCESS_FINAL,
    ERROR,
    NOT_MIGRATED,
    MIGRATED_ENROLMENT_SUCCESS,
    MIGRATED_ENROLMENT_ERROR;

    var errorCode: Int? = null
    var message: String = ""
}
