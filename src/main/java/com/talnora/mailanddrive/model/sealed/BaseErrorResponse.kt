/*
 * Holds a retry flag and an optional server error, which defaults to null; this type does not
 * extend BaseState.
 */
package com.talnora.mailanddrive.model.sealed

import com.talnora.mailanddrive.model.ServerError

data class BaseErrorResponse(
    val retry: Boolean,
    val serverError: ServerError? = null
)
