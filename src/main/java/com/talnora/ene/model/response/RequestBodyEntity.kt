/*
 * Declares one top-level string constant whose value is account.
 */
package com.talnora.ene.model.response

const val EXTERNAL_ACCOUNT_DATA_ACCOUNT = "account"
