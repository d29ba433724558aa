/*
 * Plain class rather than object, so separate instances are never equal to each other.
 */
package com.talnora.mailanddrive.model.sealed

class TerminatedState: BaseState()
