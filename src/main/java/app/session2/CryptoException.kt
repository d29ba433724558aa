/*
 * Wraps a failure with its message, cause and an ErrorType category.
 */
package app.session2

class CryptoException(message: String?, cause: Throwable?, private val type: ErrorType) : Exception(message, cause)
