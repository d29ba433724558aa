/*
 * Base for payload-carrying states; subclasses pass their main value up, typed only as Any.
 */
package com.talnora.mailanddrive.model.sealed

sealed class Response(val response: Any): BaseState()
