/*
 * Implements Formatter by wrapping another Formatter with an Int predicate and a negative flag.
 */
package format

internal class SignedFormatter(
    private val formatter: Formatter,
    private val allSubFormatsNegative: (Int) -> Boolean,
    private val negative: Boolean
) : Formatter
