/*
 * Exception with a message plus an optional detail string that defaults to null.
 */
package app.errors

class RequestException(
    message: String,
    val detail: String? = null
): Exception(message)
