/*
 * Loads per-game overrides for a date and keeps two maps keyed by date: the parsed entries and the
 * time they were fetched. forDate serves the cached map while it is fresh, refetches on the IO
 * dispatcher otherwise, and on failure falls back to the stale copy. forGame looks one payload id
 * up through forDate.
 */
package com.torverex.sports

import app.device.SportsOverridesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

// Esportes — correções por jogo: lista de canais (chids) e/ou ocultar o jogo.
// As respostas ficam em cache por data durante TTL_MS.
object SportsOverrides {

    private const val APP = "torverex"
    private const val TTL_MS = 2 * 60_000L

    data class Entry(val chids: List<Int>, val hide: Boolean)

    private val api = SportsOverridesApi.create()

    private val cache = ConcurrentHashMap<String, Map<Long, Entry>>()
    private val fetchedAt = ConcurrentHashMap<String, Long>()

    suspend fun forDate(date: String): Map<Long, Entry> {
        if (date.isBlank()) return emptyMap()
        val now = System.currentTimeMillis()
        /**
         * A cached date with no fetch time counts as fetched at 0, so it is always refetched.
         */
        cache[date]?.let { got ->
            if (now - (fetchedAt[date] ?: 0L) < TTL_MS) return got
        }
        val fresh = try {
            val res = withContext(Dispatchers.IO) { api.fetchSports(APP, date) }
            if (!res.ok) null
            else res.overrides.orEmpty().entries.mapNotNull { (pid, e) ->
                val p = pid.toLongOrNull() ?: return@mapNotNull null
                val chids = e.chids.orEmpty().filter { it > 0 }
                val hide = e.hide == true
                // For example, chids [0, -3] with hide null is dropped. Chids [] with hide true is
                // kept as an entry with an empty list.
                if (chids.isEmpty() && !hide) null else p to Entry(chids, hide)
            }.toMap()
        } catch (_: Throwable) { null }
        if (fresh != null) {
            cache[date] = fresh; fetchedAt[date] = now
            return fresh
        }
        /**
         * A failed or not-ok fetch returns the last cached map, even if it has expired.
         */
        return cache[date] ?: emptyMap()
    }

    suspend fun forGame(payloadId: Long, date: String?): Entry? {
        if (payloadId <= 0L || date.isNullOrBlank()) return null
        return forDate(date)[payloadId]
    }
}
