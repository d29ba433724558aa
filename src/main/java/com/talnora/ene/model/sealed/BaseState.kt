/*
 * Sealed parent of EmptyResponse, ErrorState and Response. Its direct subclasses must share this
 * package and module.
 */
package com.talnora.ene.model.sealed

sealed class BaseState
