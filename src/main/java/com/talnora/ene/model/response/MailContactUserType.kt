/*
 * Enumerates three kinds of mail contact: user, group or other.
 */
package com.talnora.ene.model.response

enum class MailContactUserType {
	USER,
	GROUP,
	OTHER
}
