/*
 * Sits in front of another RemoteAcr and collects incoming audio in a buffer, passing data on only
 * when the buffer reports it is full. Each time, a window sized from bufferHashDuration is sent
 * for hashing, then a step sized from bufferHashInterval is dropped, so consecutive windows
 * overlap. Observer, notify and configuration calls go straight through to the wrapped instance.
 */
package tv.sync.remoteacr

import kotlin.math.min

import org.json.JSONObject

import tv.sync.remoteacr.asign.AcrData
import tv.sync.remoteacr.buffer.Buffer
import tv.sync.remoteacr.buffer.BufferHelper
import tv.sync.remoteacr.buffer.BufferObserver
import tv.sync.remoteacr.buffer.BufferRemoteAcr

class RemoteAcrProxy(private val remoteAcr: RemoteAcr, private val sampleRate: Int): RemoteAcr, BufferObserver, Cleanable {

    private val bufferAcr: Buffer
    private var bufferHashDuration: Int
    private var bufferHashInterval: Int

    init {
        bufferAcr = BufferRemoteAcr()
        bufferAcr.subscribe(this)

        bufferHashDuration = 30
        bufferHashInterval = 10
    }

    /**
     * The window is getBufferSize(sampleRate, 30) with the defaults, but it shrinks to the
     * buffer's size when that is smaller.
     */
    private fun readBuffer(): ByteArray {

        val bufferSize = BufferHelper.getBufferSize(sampleRate, bufferHashDuration)
        val availableBuffer = bufferAcr.size
        val currentSize = min(bufferSize, availableBuffer)

        val data = ByteArray(currentSize)

        bufferAcr.get(data)

        return data
    }

    private fun removeBufferBySize() {
        val bufferSizeStep = BufferHelper.getBufferSize(sampleRate, bufferHashInterval)

        bufferAcr.remove(bufferSizeStep)
    }

    /**
     * The window is read before the step is removed, so the bytes about to be dropped are still
     * sent this time.
     */
    override fun bufferAtCapacity() {
        val data = readBuffer()
        removeBufferBySize()

        remoteAcr.processAcr(data)
    }

    override fun destroy() {
        bufferAcr.unsubscribe(this)
        remoteAcr.destroy()
    }

    override fun notifyOnAcrData(data: AcrData) {
        remoteAcr.notifyOnAcrData(data)
    }

    override fun processAcr(data: ByteArray) {
        bufferAcr.add(data)
    }

    /**
     * Missing duration and interval keys keep current values, but a missing bufferSize resets
     * capacity to a size of 60 on every call.
     */
    override fun setConfiguration(configuration: JSONObject) {
        bufferHashDuration = configuration.optInt("bufferHashDuration", bufferHashDuration)
        bufferHashInterval = configuration.optInt("bufferHashInterval", bufferHashInterval)


        bufferAcr.size = BufferHelper.getBufferSize(sampleRate, configuration.optInt("bufferSize", 60))

        remoteAcr.setConfiguration(configuration)
    }

    override fun subscribe(observer: RemoteAcrObserver) {
        remoteAcr.subscribe(observer)
    }

    override fun unsubscribe(observer: RemoteAcrObserver) {
        remoteAcr.unsubscribe(observer)
    }
}
