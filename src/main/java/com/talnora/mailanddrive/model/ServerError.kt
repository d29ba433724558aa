/*
 * Holds a server error code; message, messageId and details default to empty or zero.
 */
package com.talnora.mailanddrive.model

class ServerError(val code: Int, val message: String = "", val messageId: Int = 0, val details: String = "")
