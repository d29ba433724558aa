/*
 * Failure state holding a non-null server error; it sits outside the Response branch.
 */
package com.talnora.mailanddrive.model.sealed

import com.talnora.mailanddrive.model.ServerError

data class ErrorState(
    val serverError: ServerError
): BaseState()
