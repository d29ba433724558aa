/*
 * An Exception subtype constructed from one message and adding no behaviour.
 */
package app.errors

class ParseException(message: String): Exception(message)
