/*
 * Loads the channel catalog in the background on the IO pool, so callers share one running load.
 * prefetch starts a load without waiting, while await returns the catalog already held or waits
 * for the running or a newly started load.
 */
package com.torverex.channels

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

object CatalogWarmer {
    @Volatile private var inFlight: Deferred<ChannelCatalog?>? = null
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val resolver = LiveChannelResolver()

    fun prefetch(context: Context) {
        if (CatalogHolder.catalog != null) return
        val live = inFlight
        if (live == null || !live.isActive) {
            start(context)
        }
    }

    suspend fun await(context: Context): ChannelCatalog? {
        CatalogHolder.catalog?.let { return it }
        // Reuse a load that is running; otherwise start a new one (a finished one gave no catalog).
        val existing = inFlight?.takeIf { it.isActive } ?: start(context)
        // A load that threw or was cancelled gives null rather than passing the failure to the
        // caller.
        return runCatching { existing.await() }.getOrNull()
    }

    private fun start(context: Context): Deferred<ChannelCatalog?> {
        val appContext = context.applicationContext
        val task = scope.async { resolver.resolveCatalog(appContext) }
        inFlight = task
        return task
    }
}
