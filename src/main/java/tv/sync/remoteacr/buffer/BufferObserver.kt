/*
 * Callback that a buffer calls when an add leaves it full.
 */
package tv.sync.remoteacr.buffer

interface BufferObserver {
    fun bufferAtCapacity()
}
