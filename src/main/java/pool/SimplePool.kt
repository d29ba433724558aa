package pool

/**
 * A simple (non thread-safe) pool of objects.
 * <p>
 * Allows acquiring items from and release items to the pool.
 * </p>
 *
 * @param T The type of element to keep in the pool.
 */
open internal class SimplePool<T : Any>(
    maxPoolSize: Int,
) : Pool<T> {
    private val pool: Array<Any?>

    private var count = 0

    init {
        require(maxPoolSize > 0) { "The max pool size must be > 0" }
        pool = arrayOfNulls(maxPoolSize)
    }

    private fun contains(instance: T): Boolean {
        val size = count
        // Only the first count slots hold pooled items, and the rest are null, so the scan stops
        // there.
        pool.forEachIndexed { index, element ->
            if (index >= size) return false
            // Note: must use referential equality rather than equals()
            if (element === instance) {
                return true
            }
        }
        return false
    }

    override fun release(
        instance: T,
    ): Boolean {
        // Releasing the same instance twice would let two acquire calls return it, so this throws
        // IllegalStateException instead.
        check(!contains(instance)) { "Already in the pool!" }
        val maxPoolSize = pool.size
        return when {
            // When the pool is full, the instance is not kept and false is returned.
            count < maxPoolSize -> {
                pool[count] = instance
                count++
                true
            }

            else -> false
        }
    }

    override fun acquire(): T? {
        @Suppress("UNCHECKED_CAST")
        return when {
            count > 0 -> {
                // The pool is last-in first-out: the most recently released item is returned
                // first.
                val lastPooledIndex = count - 1
                val instance = pool.get(lastPooledIndex) as T
                pool[lastPooledIndex] = null
                count--
                instance
            }

            else -> null
        }
    }
}
