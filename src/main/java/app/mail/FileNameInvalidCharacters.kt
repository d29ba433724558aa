/*
 * Builds a new Regex on every call; the Regex matches a single forbidden character at a time.
 */
package app.mail

/**
 * The characters that a file name may not hold: path separators, the reserved : * ? " < > | and
 * control characters.
 */
object FileNameInvalidCharacters {
    fun text(): Regex = Regex("[\\\\/:*?\"<>|\\p{Cntrl}]")
}
