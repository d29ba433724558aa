/*
 * Response model holding an optional folder list plus the inherited status.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class FoldersInfoEntity(val folderInfos: FoldersListEntity? ): BaseResponseEntity()
