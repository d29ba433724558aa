package com.talnora.mailanddrive.model.response

// region External Accounts

const val EXTERNAL_ACCOUNT_DATA_ACCOUNT = "account"
