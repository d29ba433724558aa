/*
 * Move-mails reply payload: nullable new id, folder list and operation details, plus an inherited
 * status.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MoveMailsResponseEntity(
    val newId: String?,
    val folderInfos: FoldersListEntity?,
    val operationInfos: OperationInfos?
) : BaseResponseEntity()
