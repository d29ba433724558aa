/*
 * Delete-reply payload whose three fields are all nullable, with status inherited from
 * BaseResponseEntity.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DeleteMailEntity(
    val trashUid: String?,
    val folderInfos: FoldersListEntity?,
    val operationInfos: OperationInfos?):BaseResponseEntity()
