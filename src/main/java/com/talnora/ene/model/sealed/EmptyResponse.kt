/*
 * Singleton BaseState with no payload, so callers match it by identity.
 */
package com.talnora.ene.model.sealed

object EmptyResponse : BaseState()
