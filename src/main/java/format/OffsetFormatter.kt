/*
 * Implements Formatter by holding another Formatter and an Int offset.
 */
package format

internal class OffsetFormatter(
    private val formatter: Formatter,
    private val offset: Int
) : Formatter
