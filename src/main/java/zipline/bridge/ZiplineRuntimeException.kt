/*
 * Unchecked exception whose message and cause are both optional, defaulting to null.
 */
package zipline.bridge

class ZiplineRuntimeException(
    message: String? = null,
    cause: Throwable? = null,
) : RuntimeException(message, cause)
