/*
 * Error details with a retry flag. It is not a BaseState, and serverError may be null.
 */
package com.talnora.ene.model.sealed

import com.talnora.ene.model.ServerError

data class BaseErrorResponse(
    val retry: Boolean,
    val serverError: ServerError? = null,
)
