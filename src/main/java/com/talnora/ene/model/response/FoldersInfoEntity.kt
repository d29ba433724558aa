/*
 * Holds an optional folder list; status is inherited from BaseResponseEntity and set by its
 * adapter.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class FoldersInfoEntity(
    val folderInfos: FoldersListEntity?
) : BaseResponseEntity()
