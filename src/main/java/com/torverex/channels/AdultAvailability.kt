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
        }.getOrDefault(false)
        val vodAdult = runCatching { VodRepository(context).hasAdultContent() }.getOrDefault(false)
        val result = liveAdult || vodAdult
        cached = result
        return result
    }

    fun cachedValue(): Boolean? = cached

    fun reset() {
        cached = null
    }
}
