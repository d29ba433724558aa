/*
 * Carries the external account list and an optional, mutable from-list, plus a status set on the
 * base entity.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Response(
    val externalAccountList: ExternalAccountList,
    var fromList: FromListExternalAccounts?
    ) : BaseResponseEntity()
