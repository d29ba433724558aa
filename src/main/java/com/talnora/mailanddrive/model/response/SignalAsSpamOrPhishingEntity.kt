/*
 * Result of a spam or phishing signal. Every field is nullable and has no default, so the adapter
 * passes null for any key missing from the JSON.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.g_2

@g_2(generateAdapter = true)
class SignalAsSpamOrPhishingEntity(
    val totalMailToSignal: Int?,
    val totalMailSendToVadeRetroSuccess: Int?,
    val newId: String?,
    val folderDestFunctionalName: String?,
    val operationInfos: OperationInfos?,
) : BaseResponseEntity()
