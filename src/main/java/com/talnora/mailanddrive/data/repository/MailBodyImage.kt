/*
 * Pairs an inline image's id with the src its tag should carry.
 */
package com.talnora.mailanddrive.data.repository

data class MailBodyImage(val id: String, val src: String)
