/*
 * Single shared BaseState instance with no payload, so one instance serves every use.
 */
package com.talnora.mailanddrive.model.sealed

object EmptyResponse : BaseState()
