/*
 * An Exception subclass constructed from a message, adding no other state.
 */
package app.errors

class SyncException(message: String): Exception(message)
