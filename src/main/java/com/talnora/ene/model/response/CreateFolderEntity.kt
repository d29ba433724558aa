/*
 * Extends BaseResponseEntity with a nullable folder string, which Moshi reads through generated
 * code.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CreateFolderEntity(
    val folder: String?
): BaseResponseEntity()
