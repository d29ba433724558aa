/*
 * Implements Formatter over a number function of an Int, and construction rejects a minDigits
 * value outside 0 through 9.
 */
package format

internal class MinDigitsNumberFormatter(private val number: (Int) -> Int, private val minDigits: Int) : Formatter {

    init {
        require(minDigits >= 0) { "The minimum number of digits ($minDigits) is negative" }
        require(minDigits <= 9) { "The minimum number of digits ($minDigits) exceeds the length of an Int" }
    }
}
