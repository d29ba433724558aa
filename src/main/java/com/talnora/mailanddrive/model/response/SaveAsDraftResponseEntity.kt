/*
 * Result of saving a draft: an optional mail id and folder info, plus the status that the adapter
 * sets through BaseResponseEntity.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SaveAsDraftResponseEntity(
    val id: MailId?,
    val folderInfos: FoldersListEntity?
) : BaseResponseEntity()
