/*
 * Wraps the list of external accounts found under the "externalAccount" JSON key.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExternalAccountList(
    val externalAccount: List<ExternalAccount>
)
