/*
 * Holds a result, its encoded string, and a private copy of serviceNames.
 */
package zipline.bridge

class ZiplineResult(
    public val result: Any?,
    public val encodedResult: String,
    serviceNames: List<String>,
) {
    private val serviceNames = serviceNames.toList()
}
