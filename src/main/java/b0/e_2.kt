package b0

import androidx.core.util.Pools

open class e_2<T : Any>(maxPoolSize: Int) : Pools.Pool<T> {
    // Pooled instances; the first b slots are in use.
    private val a = arrayOfNulls<Any>(size = maxPoolSize.also { size ->
        require(value = size > 0) { "The max pool size must be > 0" }
    })

    // Number of instances currently held in the pool.
    private var b = 0

    private fun c(instance: T): Boolean {
        for (i in 0..<b) {
            if (a[i] === instance) {
                return true
            }
        }
        return false
    }

    override fun release(instance: T): Boolean {
        check(value = !c(instance)) { "Already in the pool!" }
        return if (b < a.size) {
            a[b] = instance
            b++
            true
        } else {
            false
        }
    }

    override fun acquire(): T? {
        return if (b > 0) {
            val lastIndex = b - 1
            @Suppress("UNCHECKED_CAST")
            val instance = a[lastIndex] as T
            a[lastIndex] = null
            b--
            instance
        } else {
            null
        }
    }
}
