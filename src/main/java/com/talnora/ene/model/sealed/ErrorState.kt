/*
 * Failure state where serverError is required, unlike in BaseErrorResponse.
 */
package com.talnora.ene.model.sealed

import com.talnora.ene.model.ServerError

data class ErrorState(
    val serverError: ServerError,
) : BaseState()
