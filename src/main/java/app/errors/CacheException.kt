/*
 * Declares an Exception subclass that carries nothing beyond its message text.
 */
package app.errors

class CacheException(message: String): Exception(message)
