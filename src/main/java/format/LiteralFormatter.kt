/*
 * Implements Formatter around one fixed string given at construction.
 */
package format

internal class LiteralFormatter(private val string: String) : Formatter
