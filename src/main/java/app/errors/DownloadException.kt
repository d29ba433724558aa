/*
 * Declares an exception type holding just the supplied message, no extra fields.
 */
package app.errors

class DownloadException(message: String): Exception(message)
