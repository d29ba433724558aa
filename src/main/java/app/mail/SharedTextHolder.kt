package app.mail

/**
 * Process-wide mutable text shared through the companion, kept until overwritten.
 */
abstract class SharedTextHolder {
    companion object {
        var sharedText: String = ""
    }
}
