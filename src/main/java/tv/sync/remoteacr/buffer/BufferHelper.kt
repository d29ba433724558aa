/*
 * Converts seconds of audio into bytes: 44100 Hz for 2 s gives 176400.
 */
package tv.sync.remoteacr.buffer

object BufferHelper {
    /** The bytes of [seconds] of mono 16-bit audio at [sampleRate]. */
    fun getBufferSize(sampleRate: Int, seconds: Int): Int = sampleRate * 2 * seconds
}
