/*
 * Each refusal is its own type, so callers can catch by class; only TermsValidationException
 * carries data beyond the message, its token.
 */
package app.errors

/**
 * Why a sign-in was refused, from the status mnemo that the sign-in service answers.
 */
class AuthenticationException(message: String): Exception(message)

class NotMigratedMailboxException(message: String): Exception(message)

class TemporaryAccountException(message: String): Exception(message)

class SabotedAccountException(message: String): Exception(message)

/** The terms of use must be accepted first; token identifies the pending acceptance. */
class TermsValidationException(val token: String): Exception("terms validation required")
