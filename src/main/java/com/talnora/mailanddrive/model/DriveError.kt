/*
 * Drive error details; every field has a default, and code falls back to GENERAL_ERROR's string
 * code.
 */
package com.talnora.mailanddrive.model

import com.talnora.mailanddrive.model.response.DriveErrorCode

class DriveError(
    val code: String = DriveErrorCode.GENERAL_ERROR.getStringCode(),
    val message: String = "",
    val resource: String = "",
    val requestId: String = ""
)
