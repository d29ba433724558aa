/*
 * Declares that a response model exposes a StatusEntity status.
 */
package com.talnora.ene.model.response

interface IBaseResponseEntity {
    val status: StatusEntity
}
