package com.talnora.ene.model

/**
 * Represents a server error
 * @param code The server error HTTP code
 * @param message The server error message
 * @param messageId The server error message id
 */
class ServerError(
        val code: Int, val message: String = "",
        val messageId: Int = 0, val details: String = ""
)
