/*
 * Contract for the byte queue that collects audio until enough of it is held.
 */
package tv.sync.remoteacr.buffer

/** Audio bytes in arrival order, up to [size] bytes; observers hear when it is full. */
interface Buffer {
    /**
     * Capacity in bytes at which observers are told the buffer is full.
     */
    var size: Int

    fun add(data: ByteArray)

    /** Copies the oldest bytes into [data]. */
    fun get(data: ByteArray)

    /** Drops the [count] oldest bytes. */
    fun remove(count: Int)

    fun subscribe(observer: BufferObserver)

    fun unsubscribe(observer: BufferObserver)
}
