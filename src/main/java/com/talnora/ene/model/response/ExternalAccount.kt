/*
 * Stores one external account's folders, server, port, polling and status settings. Every property
 * has a default, so keys missing from the JSON take these values.
 */
package com.talnora.ene.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExternalAccount(
    val id: String = "",
    val externalFolder: String = "",
    val localFolder: String = "",
    val address: String = "",
    val displayName: String = "",
    val serverAddress: String = "",
    val port: Int = 0,
    val pollingType: Int = 0,
    val leave: Boolean = false,
    val lastErrorType: Int = 0,
    val isDedicated: Boolean = false,
    val sid: String = "",
    val validationStatus: Int = 0
)
