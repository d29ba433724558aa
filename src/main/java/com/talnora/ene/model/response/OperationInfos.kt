/*
 * Holds the per-message details of a mail operation as a non-null list.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class OperationInfos(val msgsInfos: List<MessageInfo>)
