/*
 * Flag state whose Boolean is also stored, boxed, as the generic response.
 */
package com.talnora.ene.model.sealed

data class RetrieveBodyNeededState(val needed: Boolean) : Response(needed)
