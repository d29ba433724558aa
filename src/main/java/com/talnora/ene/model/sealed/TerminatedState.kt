/*
 * Declares a state that carries nothing beyond what BaseState holds.
 */
package com.talnora.ene.model.sealed

class TerminatedState : BaseState()
