/*
 * Response payload for a sent mail: sent address, outbox UID and folder list, each optional.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SendMailResponseEntity(

    val sentAddress: String?,
    val uidInOutbox: Long?,
    val folderInfos: FoldersListEntity?,

) : BaseResponseEntity()
