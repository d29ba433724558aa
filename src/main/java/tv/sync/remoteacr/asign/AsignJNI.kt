/*
 * Exposes the native "asign" library's functions for audio hashes, an audio index and lookup
 * results, loading the library once when the class initializes.
 */
package tv.sync.remoteacr.asign

class AsignJNI {
    companion object {
        init {
            try {
                System.loadLibrary("asign")
            } catch (e: UnsatisfiedLinkError) {
                throw ExceptionInInitializerError(e)
            }
        }
    }

    /**
     * Each new_ function returns a native handle as a Long; the wrapper object keeps it and passes
     * it back, along with itself, to the other functions.
     */
    external fun new_AudioHash(jarg1: Int, jarg2: Int): Long
    external fun delete_audioHash(jarg1: Long)
    external fun AudioHash_getHashSize(jarg1: Long, jarg1_: AudioHash, jarg2: ByteArray): Int
    external fun AudioHash_getHash(jarg1: Long, jarg1_: AudioHash, jarg2: ByteArray, jarg3: IntArray, jarg4: Int)
    external fun new_AudioIndex(): Long
    external fun delete_AudioIndex(jarg1: Long)
    external fun AudioIndex_insert(jarg1: Long, jarg1_: AudioIndex, jarg2: Int, jarg3: IntArray, jarg4: Int)
    /**
     * Returns a native LookupResult handle; AudioIndex treats 0 as no match.
     */
    external fun AudioIndex_lookup(jarg1: Long, jarg1_: AudioIndex, jarg2: IntArray, jarg3: Int): Long
    external fun new_LookupResult(jarg1: Int, jarg2: Float): Long
    external fun delete_LookupResult(jarg1: Long)
    external fun LookupResult_id_set(jarg1: Long, jarg1_: LookupResult, jarg2: Int)
    external fun LookupResult_id_get(jarg1: Long, jarg1_: LookupResult): Int
    external fun LookupResult_conf_set(jarg1: Long, jarg1_: LookupResult, jarg2: Float)
    external fun LookupResult_conf_get(jarg1: Long, jarg1_: LookupResult): Float
}
