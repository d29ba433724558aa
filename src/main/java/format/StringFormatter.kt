/*
 * Implements Formatter from a function that maps an Int to a String.
 */
package format

internal class StringFormatter(private val string: (Int) -> String) : Formatter
