/*
 * Response body holding an optional fromList, with status inherited from BaseResponseEntity.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AliasFromListEntity(
    val fromList: AliasesFromEntity?
) : BaseResponseEntity()
