/*
 * Declares a message-only Exception subclass with no additional fields or logic.
 */
package app.errors

class PermissionException(message: String): Exception(message)
