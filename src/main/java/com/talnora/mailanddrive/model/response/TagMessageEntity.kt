/*
 * Response body holding nullable operation infos, with status inherited from the base entity.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TagMessageEntity(
    val operationInfos: OperationInfos?
) : BaseResponseEntity()
