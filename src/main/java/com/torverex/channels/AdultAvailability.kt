/*
 * Decides whether any adult content exists, live or on demand, and keeps the answer in memory
 * until reset clears it.
 */
package com.torverex.channels

import android.content.Context
import com.torverex.vod.VodRepository

object AdultAvailability {
    @Volatile private var cached: Boolean? = null

    suspend fun hasAdult(context: Context): Boolean {
        cached?.let { return it }
        val liveAdult = runCatching {
            val catalog = CatalogWarmer.await(context)
            catalog?.adultTagGroups?.isNotEmpty() == true
        }
        val vodAdult = runCatching { VodRepository(context).hasAdultContent() }
        // The answer is true if either source reports adult content; a source that threw counts as
        // false here.
        val result = liveAdult.getOrDefault(false) || vodAdult.getOrDefault(false)
        // A look-up that failed is not kept, so the next call asks again.
        if (liveAdult.isSuccess && vodAdult.isSuccess) cached = result
        return result
    }

    fun cachedValue(): Boolean? = cached

    fun reset() {
        cached = null
    }
}
