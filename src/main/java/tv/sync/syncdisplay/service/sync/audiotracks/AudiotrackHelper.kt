/*
 * Stateless helpers that find an audiotrack by id, check whether its sprite file is on disk, and
 * split a sprite byte array into Sample objects tagged with the track id. getSamples reads one
 * stream in order: the count first, then each identifier and data block.
 */
package tv.sync.syncdisplay.service.sync.audiotracks

import java.io.ByteArrayInputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

class AudiotrackHelper {
    companion object {
        fun getAudiotrack(audiotrackId: Int?, audiotracks: List<Audiotrack>?): Audiotrack? {
            // A null or negative id, or a null list, gives null; with duplicate ids the first
            // match in list order wins.
            if (audiotrackId != null && audiotrackId >= 0 && audiotracks != null) {
                for (audiotrack in audiotracks) {
                    if (audiotrack.getAudiotrackId() == audiotrackId) return audiotrack
                }
            }
            return null
        }

        fun isActive(audiotrack: Audiotrack?, filesRoot: File?): Boolean {
            if (audiotrack != null && filesRoot != null) {
                // A track counts as active only when filesRoot/audiotracks/<id>/sprite.ssbin
                // exists.
                return File(filesRoot, "audiotracks/" + audiotrack.getAudiotrackId() + "/sprite.ssbin").exists()
            }
            return false
        }

        // Sprite layout: a little-endian short with the sample count, then per sample
        // a 4-byte identifier followed by its data; all samples share the same length.
        fun getSamples(audiotrackId: Int, sprite: ByteArray?): List<Sample>? {
            if (sprite == null) return null
            ByteArrayInputStream(sprite).apply {
                val numBytes = ByteArray(2)
                read(numBytes)
                val byteBuffer = ByteBuffer.wrap(numBytes).order(ByteOrder.LITTLE_ENDIAN)
                val numSamples = byteBuffer.short
                if (numSamples > 0) {
                    var lenBytes: ByteArray
                    var idBytes: ByteArray
                    val list = ArrayList<Sample>(numSamples.toInt())
                    // The bytes after the count are split evenly, less the 4-byte identifier; e.g.
                    // 404 bytes and 4 samples give 404/4 - 4 = 97 data bytes each, and any
                    // remainder from the division is never read.
                    val wavLength = ((available() / numSamples) - 4).toLong()
                    var sample: Sample
                    if (wavLength > 0) {
                        lenBytes = ByteArray(wavLength.toInt())
                        idBytes = ByteArray(4)
                    } else return list
                    for (i in 1..numSamples) {
                        read(idBytes)
                        read(lenBytes)
                        sample =
                            Sample(lenBytes.copyOf(), String(idBytes), audiotrackId)
                        list.add(sample)
                    }
                    return list
                }
            }
            return null
        }
    }
}
