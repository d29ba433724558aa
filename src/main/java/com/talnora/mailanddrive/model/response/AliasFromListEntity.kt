/*
 * Alias list payload: an optional sender list plus the inherited status.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AliasFromListEntity(
    val fromList: AliasesFromEntity?
) : BaseResponseEntity()
