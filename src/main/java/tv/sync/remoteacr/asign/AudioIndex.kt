/*
 * Wraps a native index that stores hashes under integer ids and finds the best match for a query
 * hash, calling the native functions through a weakly held AsignJNI.
 */
package tv.sync.remoteacr.asign

import java.lang.ref.WeakReference

class AudioIndex(asign: AsignJNI) {
    private val asign: WeakReference<AsignJNI>
    @Transient
    protected var swigCMemOwn: Boolean
    @Transient
    private var swigCPtr: Long = 0

    companion object {
        protected fun getCPtr(obj: AudioIndex?): Long {
            return if (obj == null) 0 else obj.swigCPtr
        }
    }

    init {
        this.asign = WeakReference(asign)
        swigCMemOwn = true
        swigCPtr = this.asign.get()?.new_AudioIndex()!!
    }

    protected fun finalize() {
        delete()
    }

    /**
     * Frees the native index once, only while owned, then zeroes the handle so repeat calls and
     * finalize do nothing.
     */
    @Synchronized
    fun delete() {
        if (swigCPtr != 0L) {
            if (swigCMemOwn) {
                swigCMemOwn = false
                asign.get()?.delete_AudioIndex(swigCPtr)
            }
            swigCPtr = 0
        }
    }

    fun insert(id: Int, hash: IntArray, size: Int) {
        asign.get()?.AudioIndex_insert(swigCPtr, this, id, hash, size)
    }

    /**
     * A zero handle means no match; otherwise the returned result owns its native object.
     */
    fun lookup(hash: IntArray, size: Int): LookupResult? {
        val cPtr = asign.get()?.AudioIndex_lookup(swigCPtr, this, hash, size)!!
        return if (cPtr == 0L) null else LookupResult(asign.get(), cPtr, true)
    }
}
