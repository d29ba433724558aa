package pool

/**
 * Simple synchronized pool implementation built off the [SimplePool].
 *
 * @param T The type of element to keep in the pool.
 */
open internal class SynchronizedPool<T : Any>(maxPoolSize: Int) : SimplePool<T>(maxPoolSize) {
    /**
     * acquire and release share this private lock, so their check-and-update steps never
     * interleave.
     */
    private val lock = Any()

    override fun release(instance: T) = synchronized(lock) { super.release(instance) }

    override fun acquire(): T? = synchronized(lock) { super.acquire() }
}
