/*
 * Pairs five drive error names with numeric codes: the general error uses 460 and the others use
 * 461 to 464.
 */
package com.talnora.ene.model.response

enum class DriveErrorCode(val  stringCode: String, val intCode: Int) {

    LINK_CONTENT_TOO_LARGE("LinkContentTooLarge", 461),
    TOO_MANY_RESOURCES("TooManyResources", 462),
    TOO_MANY_SHARES("TooManyShares", 463),
    CANCELLED_UPLOAD("CancelledUpload", 464),
    GENERAL_ERROR("GeneralError", 460)

}
