/*
 * Simple exception type holding just the message it was created with.
 */
package app.errors

class UploadException(message: String): Exception(message)
