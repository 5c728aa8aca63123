/*
 * A fixed-capacity pool that stores released instances in an array and hands them back last in,
 * first out. release stores an instance while there is room and returns false when full, so the
 * caller discards it; acquire returns the most recently released instance, or null when empty. The
 * class takes no lock.
 */
package b0

import androidx.core.util.Pools

open class SimplePool<T : Any>(maxPoolSize: Int) : Pools.Pool<T> {
    // Pooled instances; the first poolSize slots are in use.
    private val pool = arrayOfNulls<Any>(size = maxPoolSize.also { size ->
        require(value = size > 0) { "The max pool size must be > 0" }
    })

    // Number of instances currently held in the pool.
    private var poolSize = 0

    /**
     * Compares by identity over the occupied slots only, so an equal but distinct object is not
     * seen as already pooled.
     */
    private fun isInPool(instance: T): Boolean {
        for (i in 0..<poolSize) {
            if (pool[i] === instance) {
                return true
            }
        }
        return false
    }

    override fun release(instance: T): Boolean {
        // Releasing an instance twice throws IllegalStateException instead of letting two acquire
        // calls return the same object.
        check(value = !isInPool(instance)) { "Already in the pool!" }
        return if (poolSize < pool.size) {
            pool[poolSize] = instance
            poolSize++
            true
        } else {
            false
        }
    }

    override fun acquire(): T? {
        return if (poolSize > 0) {
            val lastIndex = poolSize - 1
            @Suppress("UNCHECKED_CAST")
            val instance = pool[lastIndex] as T
            // Clearing the slot drops the pool's reference, so a handed-out instance is not kept
            // alive by the pool.
            pool[lastIndex] = null
            poolSize--
            instance
        } else {
            null
        }
    }
}
