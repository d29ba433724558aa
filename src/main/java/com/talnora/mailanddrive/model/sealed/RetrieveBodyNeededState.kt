/*
 * Carries the Boolean named needed, which is passed up boxed as the Response payload.
 */
package com.talnora.mailanddrive.model.sealed

data class RetrieveBodyNeededState(
    val needed: Boolean
) : Response(needed)
