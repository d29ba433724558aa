package com.talnora.ene.model

/**
 * Holds only the email, with no format check.
 */
class AccountInformation(val email: String)
