/*
 * Holds one account's email address as an immutable, non-null string.
 */
package com.talnora.mailanddrive.model

class AccountInformation(val email: String)
