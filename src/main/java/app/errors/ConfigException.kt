/*
 * Defines a plain Exception subtype whose only content is a message.
 */
package app.errors

class ConfigException(message: String): Exception(message)
