/*
 * Wraps a native lookup result holding an id and a confidence, either allocated from given values
 * or taken over from a handle that AudioIndex.lookup returns. Whether delete frees the native
 * object depends on the ownership flag set by the constructor used.
 */
package tv.sync.remoteacr.asign

import java.lang.ref.WeakReference

class LookupResult(asign: AsignJNI?) {
    private var asign: WeakReference<AsignJNI>
    @Transient
    protected var swigCMemOwn: Boolean
    @Transient
    private var swigCPtr: Long = 0

    companion object {
        protected fun getCPtr(obj: LookupResult?): Long {
            return if (obj == null) 0 else obj.swigCPtr
        }
    }

    /**
     * Starts unowned with no handle; the secondary constructors set both.
     */
    init {
        this.asign = WeakReference(asign)
        swigCMemOwn = false
    }

    fun finalize() {
        delete()
    }

    @Synchronized
    fun delete() {
        if (swigCPtr != 0L) {
            if (swigCMemOwn) {
                swigCMemOwn = false
                asign.get()?.delete_LookupResult(swigCPtr)
            }
            swigCPtr = 0
        }
    }

    fun setId(id: Int) {
        asign.get()?.LookupResult_id_set(swigCPtr, this, id)
    }

    fun getId(): Int {
        return asign.get()?.LookupResult_id_get(swigCPtr, this)!!
    }

    fun setConf(conf: Float) {
        asign.get()?.LookupResult_conf_set(swigCPtr, this, conf)
    }

    fun getConf(): Float {
        return asign.get()?.LookupResult_conf_get(swigCPtr, this)!!
    }

    /**
     * Building from values allocates a native object, so this instance owns it and frees it on
     * delete.
     */
    constructor(asign: AsignJNI?, id: Int, conf: Float) : this(asign) {
        swigCMemOwn = true
        swigCPtr = this.asign.get()?.new_LookupResult(id, conf)!!
    }

    /**
     * Ownership follows the caller's flag; AudioIndex passes true.
     */
    constructor(asign: AsignJNI?, cPtr: Long, cMemoryOwn: Boolean) : this(asign) {
        swigCPtr = cPtr
        swigCMemOwn = cMemoryOwn
    }
}
