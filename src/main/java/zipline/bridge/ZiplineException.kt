/*
 * Exception with a required non-null message and an empty companion object.
 */
package zipline.bridge

class ZiplineException(
    override public val message: String,
): Exception(message) {
    companion object {}
}
