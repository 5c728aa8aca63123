package com.torverex.sports

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

/**
 * [SportsRepository] agrupa jogos por data, com agregação para "hoje"
 * (incluindo jogos noite-anterior que ainda estão em curso).
 */
class SportsRepository(
    private val api: SportsApi = SportsApi.create()
) {
    private companion object {
        const val TAG = "SportsRepository"
        private const val KEY_TODAY = "__today__"
        // 90s de cache para a agregação de "hoje".
        private const val TODAY_TTL_MS = 90_000L
        /**
         * Shared by every instance, so all repositories see one cache for the life of the process.
         */
        val lastResult = ConcurrentHashMap<String, List<GameEntry>>()
        val fetchedAt = ConcurrentHashMap<String, Long>()
    }

    /**
     * Any failure is logged and turns into an empty list, so callers cannot tell a failed fetch
     * from a day with no games, and that empty list is cached too.
     */
    private suspend fun day(dateIso: String): List<GameEntry> = withContext(Dispatchers.IO) {
        runCatching {
            val resp = api.getGames(dateIso)
            resp.games ?: emptyList()
        }.onFailure { e ->
            Log.w(TAG, "falha ao buscar jogos de $dateIso", e)
        }.getOrDefault(emptyList())
    }

    suspend fun gamesForDay(dateIso: String): List<GameEntry> {
        val games = day(dateIso).sortedBy { GameStatusHelper.sortRank(it) }
        lastResult[dateIso] = games
        return games
    }

    suspend fun todayGames(): List<GameEntry> {
        // Cache em memória com TTL curto.
        val cached = lastResult[KEY_TODAY]
        if (cached != null) {
            val nowMs = System.currentTimeMillis()
            val cachedAt = fetchedAt[KEY_TODAY] ?: 0L
            // Fetched at 1_000 ms: a call at 90_999 hits the cache, one at 91_000 refetches.
            if (nowMs - cachedAt < TODAY_TTL_MS) return cached
        }

        val todayIso = todayIso()
        return coroutineScope {
            // Fetch de ontem (jogos noturnos que vão até depois da meia-noite)
            // e de hoje, em paralelo.
            val yesterdayDeferred = async { day(shiftDayIso(todayIso, -1)) }
            val todayDeferred = async { day(todayIso) }
            // Both days load concurrently; only yesterday's games still live are kept.
            val liveFromYesterday = yesterdayDeferred.await().filter { GameStatusHelper.INSTANCE.isEffectivelyLive(it) }
            val today = todayDeferred.await()
            (liveFromYesterday + today).sortedBy { GameStatusHelper.sortRank(it) }.also {
                lastResult[KEY_TODAY] = it
                fetchedAt[KEY_TODAY] = System.currentTimeMillis()
            }
        }
    }
    
    /**
     * Null until fetched; entries never expire.
     */
    fun cachedGamesForDay(dateIso: String): List<GameEntry>? = lastResult[dateIso]
    fun cachedTodayGames(): List<GameEntry>? = lastResult[KEY_TODAY]
}
