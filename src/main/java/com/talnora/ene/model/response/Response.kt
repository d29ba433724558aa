/*
 * Pairs a required external account list with an optional fromList, plus the inherited status.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Response(
        val externalAccountList: ExternalAccountList,
        var fromList : FromListExternalAccounts?
) : BaseResponseEntity()
