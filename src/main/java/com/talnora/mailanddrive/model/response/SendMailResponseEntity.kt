/*
 * Payload of a send reply; every field may be null, and status comes from BaseResponseEntity.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SendMailResponseEntity(
    val sentAddress: String?,

    val uidInOutbox: Long?,

    val folderInfos: FoldersListEntity?
) : BaseResponseEntity()
