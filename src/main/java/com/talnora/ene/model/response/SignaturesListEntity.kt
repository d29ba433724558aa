/*
 * Response body carrying an optional signature collection plus inherited status.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SignaturesListEntity(
    val signatureList: SignaturesEntity?,
) : BaseResponseEntity()
