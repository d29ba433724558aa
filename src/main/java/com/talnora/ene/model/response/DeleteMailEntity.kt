/*
 * Parsed delete-mail result with all nullable fields; status is inherited from BaseResponseEntity.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DeleteMailEntity(
    val trashUid: String?,
    val folderInfos: FoldersListEntity?,
    val operationInfos: OperationInfos?
) : BaseResponseEntity()
