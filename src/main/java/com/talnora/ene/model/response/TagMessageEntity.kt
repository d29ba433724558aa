package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

/**
 * tag message entity
 */
@JsonClass(generateAdapter = true)
class TagMessageEntity(val operationInfos: OperationInfos?) : BaseResponseEntity()
