package com.torverex.tsdb

import android.util.Log
import app.device.SessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

/**
 * Repositório do TheSportsDB. Expõe dois caminhos:
 *
 *  - [eventArt]: banner/thumb do evento esportivo (busca por nome tipo
 *    "Fluminense vs Botafogo").
 *  - [teamBadge]: escudo individual de um time.
 *
 * Cache em memória separado por query (com a chave em minúsculas). Negativos
 * resolvidos (`null`) também ficam cacheados.
 */
class TsdbRepository(
    private val api: TsdbApi = TsdbApi.create(),
) {
    private val cache = ConcurrentHashMap<String, String>()        // nome do evento → thumb/poster
    private val badgeCache = ConcurrentHashMap<String, String>()   // nome do time → badge/logo

    /**
     * Devolve a URL de arte para o nome do [event] (thumb, com fallback pro poster).
     * `null` se não houver match ou se a requisição falhar.
     */
    suspend fun eventArt(event: String): String? {
        val name = event.trim()
        // A blank name returns null and is never cached.
        if (name.isEmpty()) return null
        // Names differing only in case or surrounding spaces share one entry, but the request uses
        // the trimmed name as typed.
        val key = name.lowercase()
        // An empty cached value is a remembered miss and comes back as null without a request.
        cache[key]?.let { return it.ifEmpty { null } }

        val resolved = withContext(Dispatchers.IO) {
            runCatching {
                val list = api.searchEvents(getApiKey(), name).events.orEmpty()
                // An event with a thumb wins even if an earlier one has only a poster.
                val match = list.firstOrNull { !it.thumb.isNullOrBlank() } ?: list.firstOrNull { !it.poster.isNullOrBlank() }
                when {
                    !match?.thumb.isNullOrBlank() -> match?.thumb
                    !match?.poster.isNullOrBlank() -> match?.poster
                    else -> null
                }
            }.onFailure { Log.w(TAG, "TheSportsDB busca falhou pra \"$name\"", it) }
                .getOrNull()
        }
        // ConcurrentHashMap rejects null values, so an empty string marks a resolved miss. Failed
        // requests are stored the same way and are not retried for that key while this instance
        // lives.
        cache[key] = resolved.orEmpty()
        return resolved
    }

    /**
     * Devolve a URL do escudo para o nome do [team] (preferindo `strBadge` sobre
     * `strLogo`). `null` se não houver match ou se a requisição falhar.
     */
    suspend fun teamBadge(team: String): String? {
        val name = team.trim()
        if (name.isEmpty()) return null
        val key = name.lowercase()
        badgeCache[key]?.let { return it.ifEmpty { null } }

        val resolved = withContext(Dispatchers.IO) {
            runCatching {
                val teams = api.searchTeams(getApiKey(), name).teams.orEmpty()
                // Tenta achar o time com nome exato (case-insensitive) e badge antes de cair pro 1º com badge.
                // Sem badge algum, cai pro 1º com logo.
                val match = teams.firstOrNull { it.team.equals(name, ignoreCase = true) }
                    ?.takeIf { !it.badge.isNullOrBlank() }
                    ?: teams.firstOrNull { !it.badge.isNullOrBlank() }
                    ?: teams.firstOrNull { !it.logo.isNullOrBlank() }
                when {
                    !match?.badge.isNullOrBlank() -> match?.badge
                    !match?.logo.isNullOrBlank() -> match?.logo
                    else -> null
                }
            }.onFailure { Log.w(TAG, "TheSportsDB time falhou pra \"$name\"", it) }
                .getOrNull()
        }
        badgeCache[key] = resolved.orEmpty()
        return resolved
    }

    /**
     * API key efetiva: a do gateway, se houver e não estiver em branco; senão
     * cai pra chave pública (`"123"`).
     */
    private fun getApiKey(): String {
        // A blank gateway key counts as absent.
        val fromGateway = SessionStore.gatewayConfig?.tsdbApiKey?.takeIf { it.isNotBlank() }
        return fromGateway ?: PUBLIC_KEY
    }

    private companion object {
        const val TAG = "TsdbRepository"
        const val PUBLIC_KEY = "123"
    }
}
