/*
 * Plain Exception subclass; callers supply only a message when raising it.
 */
package app.errors

class LimitException(message: String): Exception(message)
