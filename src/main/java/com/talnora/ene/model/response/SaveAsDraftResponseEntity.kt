/*
 * Draft-save result with an optional mail id and folder info.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SaveAsDraftResponseEntity(
    val id: MailId?,
    val folderInfos: FoldersListEntity?
): BaseResponseEntity()
