/*
 * Pairs each error with a string code and an integer code; GeneralError holds the lowest code,
 * 460, although it is declared last, so ordinal order differs from code order.
 */
package com.talnora.mailanddrive.model.response

enum class DriveErrorCode(val stringCode: String, val intCode: Int) {
    LINK_CONTENT_TOO_LARGE("LinkContentTooLarge", 461),
    TOO_MANY_RESOURCES("TooManyResources", 462),
    TOO_MANY_SHARES("TooManyShares", 463),
    CANCELLED_UPLOAD("CancelledUpload", 464),
    GENERAL_ERROR("GeneralError", 460)
}
