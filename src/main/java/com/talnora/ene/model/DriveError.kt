/*
 * Drive error details; code defaults to the GENERAL_ERROR string code, other fields to empty.
 */
package com.talnora.ene.model

import com.talnora.ene.model.response.DriveErrorCode

class DriveError(
    val code: String = DriveErrorCode.GENERAL_ERROR.stringCode,
    val message: String = "",
    val resource: String = "",
    val requestId: String = ""
)
