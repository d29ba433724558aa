/*
 * Success state holding an embedded-add result, which also becomes the generic response.
 */
package com.talnora.ene.model.sealed

import com.talnora.ene.model.response.AddEmbeddedResponseEntity

data class AddEmbeddedState(
    val addEmbeddedResponseEntity: AddEmbeddedResponseEntity,
) : Response(addEmbeddedResponseEntity)
