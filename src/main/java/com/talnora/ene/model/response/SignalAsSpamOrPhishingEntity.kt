/*
 * Result of a spam or phishing report; every constructor field may be null, and status is
 * inherited from BaseResponseEntity.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SignalAsSpamOrPhishingEntity(
        val totalMailToSignal: Int?,
        val totalMailSendToVadeRetroSuccess: Int?,
        val newId: String?,
        val folderDestFunctionalName: String?,
        val operationInfos: OperationInfos?
) : BaseResponseEntity()
