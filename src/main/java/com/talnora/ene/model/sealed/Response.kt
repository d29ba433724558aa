/*
 * Base for the payload states. It stores the payload as Any, so readers must cast it.
 */
package com.talnora.ene.model.sealed

abstract class Response(val response: Any) : BaseState()
