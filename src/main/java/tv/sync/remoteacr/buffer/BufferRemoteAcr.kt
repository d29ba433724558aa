/*
 * Keeps the audio in one byte array that each change replaces: add appends, get reads from the
 * front and remove cuts the front. Observers are called on the thread that adds.
 */
package tv.sync.remoteacr.buffer

import java.io.ByteArrayOutputStream

/** The buffer of the remote recognition: full once it holds [size] bytes (never while [size] is 0). */
class BufferRemoteAcr : Buffer {
    private var bytes = ByteArray(0)
    private val observers = mutableListOf<BufferObserver>()

    override var size: Int = 0

    override fun add(data: ByteArray) {
        bytes = ByteArrayOutputStream(bytes.size + data.size).apply { write(bytes); write(data) }.toByteArray()
        // Loops over a copy, so an observer may unsubscribe or remove bytes while it is notified;
        // every add made while the buffer is full notifies again.
        if (size > 0 && bytes.size >= size) observers.toList().forEach { it.bufferAtCapacity() }
    }

    override fun get(data: ByteArray) {
        System.arraycopy(bytes, 0, data, 0, minOf(data.size, bytes.size))
    }

    override fun remove(count: Int) {
        // A count larger than the bytes held empties the buffer instead of throwing.
        bytes = bytes.copyOfRange(minOf(count, bytes.size), bytes.size)
    }

    override fun subscribe(observer: BufferObserver) {
        if (observer !in observers) observers.add(observer)
    }

    override fun unsubscribe(observer: BufferObserver) {
        observers.remove(observer)
    }
}
