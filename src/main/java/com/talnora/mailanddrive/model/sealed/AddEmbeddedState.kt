/*
 * Carries an embedded-item response entity, which is passed up as the Response payload.
 */
package com.talnora.mailanddrive.model.sealed

import com.talnora.mailanddrive.model.response.AddEmbeddedResponseEntity

data class AddEmbeddedState(
    val addEmbeddedResponseEntity: AddEmbeddedResponseEntity
): Response(addEmbeddedResponseEntity)
