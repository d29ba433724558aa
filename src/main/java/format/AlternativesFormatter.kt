/*
 * Implements Formatter over a list of other Formatter instances.
 */
package format

internal class AlternativesFormatter(private val formatters: List<Formatter>) : Formatter
