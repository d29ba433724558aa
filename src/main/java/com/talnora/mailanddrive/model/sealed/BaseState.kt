/*
 * Sealed root type that Response, ErrorState, EmptyResponse and TerminatedState all extend.
 */
package com.talnora.mailanddrive.model.sealed

sealed class BaseState
