/*
 * Holds the externalAccount list read from a JSON object with Moshi.
 */
package com.talnora.mailanddrive.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExternalAccountList(val externalAccount: List<ExternalAccount>)
