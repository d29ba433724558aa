/*
 * Wraps a native audio hasher made for one sample rate and channel count, and turns audio bytes
 * into an IntArray hash.
 */
package tv.sync.remoteacr.asign

class AudioHash(private val asign: AsignJNI, sampleRate: Int, numChannels: Int) {
    @Transient
    protected var swigCMemOwn: Boolean
    @Transient
    private var swigCPtr: Long

    companion object {
        protected fun getCPtr(obj: AudioHash?): Long {
            return if (obj == null) 0 else obj.swigCPtr
        }
    }

    init {
        swigCMemOwn = true
        swigCPtr = asign.new_AudioHash(sampleRate, numChannels)
    }

    protected fun finalize() {
        delete()
    }

    /**
     * Frees the handle only once and only if owned, then zeroes it, so later calls and finalize do
     * nothing.
     */
    @Synchronized
    fun delete() {
        if (swigCPtr != 0L) {
            if (swigCMemOwn) {
                swigCMemOwn = false
                asign.delete_audioHash(swigCPtr)
            }
            swigCPtr = 0
        }
    }

    /**
     * Two native calls: the first asks for the hash length for these bytes, the second fills an
     * array of exactly that length.
     */
    fun get(data: ByteArray): IntArray {
        val size = getHashSize(data)
        val hash = IntArray(size)
        getHash(data, hash, size)
        return hash
    }

    fun getHashSize(data: ByteArray): Int {
        return asign.AudioHash_getHashSize(swigCPtr, this, data)
    }

    fun getHash(data: ByteArray, hash: IntArray, size: Int) {
        asign.AudioHash_getHash(swigCPtr, this, data, hash, size)
    }
}
