/*
 * Makes every bridged service AutoCloseable with a no-op default close.
 */
package zipline.bridge

/** A service reachable across the bridge; closing it releases what it holds. */
interface Service : AutoCloseable {
    override fun close() {}
}
