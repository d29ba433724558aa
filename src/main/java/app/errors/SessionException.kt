/*
 * Plain Exception subtype; its only state is the message passed in.
 */
package app.errors

class SessionException(message: String): Exception(message)
