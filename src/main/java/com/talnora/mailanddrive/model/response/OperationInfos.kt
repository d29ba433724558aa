/*
 * Holds the per-message results returned with an operation; the list is required.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class OperationInfos(
    val msgsInfos: List<MessageInfo>
)
