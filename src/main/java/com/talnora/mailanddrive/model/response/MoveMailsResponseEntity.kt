/*
 * Carries the parsed reply to a move-mail call; every field may be absent, and status is
 * inherited.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MoveMailsResponseEntity(
    val newId: String?,
    val folderInfos: FoldersListEntity?,
    val operationInfos: OperationInfos?
) : BaseResponseEntity()
