/*
 * Response body with an optional signature list and the inherited status.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true
)
class SignaturesListEntity(
    val signatureList: SignaturesEntity?
) : BaseResponseEntity()
