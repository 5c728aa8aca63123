package com.torverex.tmdb

import android.util.Log
import app.device.SessionStore
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.abs

/**
 * Camada de cache + fallback sobre a API do TMDB.
 *
 * Garante que a app NUNCA quebre: erros de rede, chave ausente ou sem resultado
 * viram [TmdbArt] vazio / null, e o card simplesmente não exibe a arte extra.
 */
class TmdbRepository(private val api: TmdbApi = TmdbApi.create()) {

    // Cacheia também os misses (TmdbArt vazio) para não repetir buscas que
    // retornam vazio.
    private val cache = ConcurrentHashMap<String, TmdbArt>()

    // Cache separado para detalhes completos (IDs, cast, rating, genre).
    private val detailsCache = ConcurrentHashMap<String, TmdbDetails>()
    private val seasonCache = ConcurrentHashMap<String, Map<Int, TmdbEpisodeInfo>>()

    /**
     * Resolve os detalhes pelo id do TMDB ou, sem id, pela busca do título
     * limpo (filmes e séries, escolhendo pelo ano quando informado).
     */
    suspend fun detailsFor(id: Int?, title: String?, isTv: Boolean, year: Int? = null): TmdbDetails? {
        val key = getApiKey() ?: return null
        // The same id is fetched from the TV or the movie endpoint depending on isTv, so both go
        // into the key. A search key uses the cleaned lowercased title plus the year, or "null"
        // when there is none.
        val cacheKey = if (id != null) "id:$id:$isTv" else {
            val t = cleanTitle(title) ?: return null
            "q:${t.lowercase()}:$year"
        }
        // A cached empty entry returns null here without touching the network.
        detailsCache[cacheKey]?.let { return it.orNullIfEmpty() }

        // Each return@runCatching null leaves the lambda with a null result, which ends up cached
        // as empty below.
        val result = runCatching {
            val idPair = if (id != null) {
                id to isTv
            } else {
                val query = cleanTitle(title) ?: return@runCatching null
                val hit = api.searchMulti(key, query).results.orEmpty()
                    .filter { it.mediaType == "movie" || it.mediaType == "tv" }
                    .pickBest(year)
                    ?: return@runCatching null
                val hitId = hit.id ?: return@runCatching null
                hitId to (hit.mediaType == "tv")
            }

            idPair.let { (mediaId, tv) ->
                val pt = if (tv) api.tvDetails(mediaId, key) else api.movieDetails(mediaId, key)

                // Logo do título: PT-BR, depois EN, depois o primeiro disponível
                val logos = pt.images?.logos
                val logoPath = (logos?.find { it.lang == "pt" }
                    ?: logos?.find { it.lang == "en" }
                    ?: logos?.firstOrNull())?.filePath

                // Watch provider da região BR: flatrate, depois free, depois ads
                val provider = pt.watchProviders?.results?.get("BR")
                    ?.let { it.flatrate?.firstOrNull() ?: it.free?.firstOrNull() ?: it.ads?.firstOrNull() }

                TmdbDetails(
                    id = mediaId,
                    backdropUrl = pt.backdropPath?.let { imageUrl(it, BACKDROP_SIZE) },
                    posterUrl = pt.posterPath?.let { imageUrl(it, POSTER_SIZE) },
                    titleLogoUrl = logoPath?.let { imageUrl(it, LOGO_SIZE) },
                    rating = pt.voteAverage?.takeIf { it > 0 },
                    genre = pt.genres?.mapNotNull { it.name }?.filter { it.isNotBlank() }?.take(3)?.joinToString(", ")?.takeIf { it.isNotBlank() },
                    cast = pt.credits?.cast?.mapNotNull { it.name }?.filter { it.isNotBlank() }?.take(5)?.joinToString(", ")?.takeIf { it.isNotBlank() },
                    director = pt.credits?.crew?.firstOrNull { it.job == "Director" }?.name?.takeIf { it.isNotBlank() },
                    year = (pt.releaseDate ?: pt.firstAirDate)?.take(4)?.toIntOrNull(),
                    runtime = pt.runtime ?: pt.episodeRunTime?.firstOrNull(),
                    provider = provider?.providerName,
                    providerLogoUrl = provider?.logoPath?.let { imageUrl(it, PROVIDER_SIZE) },
                    popularity = pt.popularity ?: 0.0,
                    voteCount = pt.voteCount ?: 0
                )
            }
        }.getOrElse { e ->
            // A cancelled or failed request is not cached, so the next call asks again.
            if (e is CancellationException) throw e
            Log.w(TAG, "TMDB detalhes falhou (id=$id, \"$title\")", e)
            return null
        }

        // Misses are stored as an empty TmdbDetails, so a title with no match is not fetched again
        // while this repository lives; callers still get null.
        val final = result ?: TmdbDetails()
        detailsCache[cacheKey] = final
        return final.orNullIfEmpty()
    }

    /** [detailsFor] of a movie or a series, by id or else by title, with no year. */
    suspend fun movieDetails(title: String?, id: Int?): TmdbDetails? = detailsFor(id, title, false)

    suspend fun tvDetails(title: String?, id: Int?): TmdbDetails? = detailsFor(id, title, true)

    suspend fun artFor(title: String?): TmdbArt? {
        // Sem chave configurada não faz sentido tocar o cache nem a rede.
        if (getApiKey() == null) return null
        val raw = title?.trim().orEmpty()
        if (raw.isBlank()) return null

        // The key is the whole lowercased title, prefix included, so "Sessão da Tarde - X" and "X"
        // are cached separately.
        val cacheKey = raw.lowercase()
        cache[cacheKey]?.let { return it.orNullIfEmpty() }
        val key = getApiKey() ?: return null

        val art = runCatching {
            // Removemos prefixos de sessão para maximizar acerto no TMDB.
            val query = raw.stripSessionPrefix()
            // The check uses the raw title, so a news marker inside a session prefix still counts.
            val newsOrVariety = isNewsOrVariety(raw)

            val response = api.searchMulti(key, query)
            // multi/search inclui pessoas; fica só com séries e, fora de
            // telejornal/variedade, filmes.
            val mediaResults = (response.results ?: emptyList())
                .filter { it.mediaType == "tv" || (!newsOrVariety && it.mediaType == "movie") }
                .sortedByDescending { it.popularity ?: 0.0 } // Sempre o mais popular, sem ano.

            // Prefere quem tem backdrop; senão, quem tem pôster
            val best = mediaResults.firstOrNull { !it.backdropPath.isNullOrBlank() }
                ?: mediaResults.firstOrNull { !it.posterPath.isNullOrBlank() }

            TmdbArt(
                backdropUrl = best?.backdropPath?.let { imageUrl(it, BACKDROP_SIZE) },
                posterUrl = best?.posterPath?.let { imageUrl(it, POSTER_SIZE) }
            )
        }.getOrElse { e ->
            if (e is CancellationException) throw e
            Log.w(TAG, "TMDB falhou para \"$raw\"", e)
            return null
        }

        cache[cacheKey] = art
        return art.orNullIfEmpty()
    }

    suspend fun episodesFor(tvId: Int, seasonNumber: Int): Map<Int, TmdbEpisodeInfo> {
        val key = getApiKey() ?: return emptyMap()
        val cacheKey = "$tvId:$seasonNumber"
        // Season lookups are cached; a failed one is not, so it is retried.
        seasonCache[cacheKey]?.let { return it }
        val result = runCatching {
            // Episodes without a number are dropped. If a number repeats, toMap keeps the last
            // one.
            api.seasonDetails(tvId, seasonNumber, key).episodes.orEmpty().mapNotNull { ep ->
                val number = ep.episodeNumber ?: return@mapNotNull null
                number to TmdbEpisodeInfo(
                    name = ep.name?.takeIf { it.isNotBlank() },
                    overview = ep.overview?.takeIf { it.isNotBlank() },
                    stillUrl = ep.stillPath?.let { imageUrl(it, STILL_SIZE) }
                )
            }.toMap()
        }.getOrElse { e ->
            if (e is CancellationException) throw e
            Log.w(TAG, "TMDB temporada falhou (tv=$tvId, s=$seasonNumber)", e)
            return emptyMap()
        }
        seasonCache[cacheKey] = result
        return result
    }

    /** Detecta telejornal/variedade pelo título; nesses casos [artFor] só aceita séries. */
    private fun isNewsOrVariety(text: String): Boolean {
        val token = text.lowercase()
        // This is a plain substring match on the lowercased title, so "tribuna" or "programa do"
        // match anywhere in it.
        return NEWS_VARIETY_MARKERS.any { token.contains(it) }
    }

    /**
     * A blank key counts as no key, so every lookup returns null or empty.
     */
    private fun getApiKey(): String? =
        SessionStore.getGatewayConfig()?.tmdbApiKey?.takeIf { it.isNotBlank() }

    private fun TmdbArt.orNullIfEmpty(): TmdbArt? =
        if (backdropUrl != null || posterUrl != null) this else null

    /**
     * Only backdrop, cast, rating, genre or logo count as content, so an entry with just a poster
     * or a director is reported as null.
     */
    private fun TmdbDetails.orNullIfEmpty(): TmdbDetails? =
        if (backdropUrl != null || cast != null || rating != null || genre != null || titleLogoUrl != null) this else null

    private fun cleanTitle(title: String?): String? {
        val raw = title?.trim().orEmpty()
        if (raw.isEmpty()) return null
        // Text after the first " - " is dropped. For example, "Matrix [Dublado] (1999) HD" becomes
        // "Matrix" once brackets, parentheses, tags and spaces are removed.
        var t = raw.substringBefore(" - ")
        t = t.replace(Regex("\\[[^\\]]*\\]"), " ")
        t = t.replace(Regex("\\([^)]*\\)"), " ")
        t = t.replace(Regex("(?i)\\b(dublado|legendado|dualáudio|dual|dub|leg|4k|uhd|fhd|hd|l)\\b"), " ")
        // Years from 1900 to 2099 are removed from the query because the year is passed separately
        // to pickBest.
        t = t.replace(Regex("\\b(19|20)\\d{2}\\b"), " ")
        t = t.replace(Regex("\\s+"), " ").trim()
        // Se a limpeza esvaziar o título, usa o título original aparado
        return t.ifBlank { raw }.ifBlank { null }
    }

    private fun imageUrl(path: String, size: String) = "$IMAGE_BASE$size$path"

    /**
     * An exact year wins first, then ±1 year, then the most popular overall. With year 2010, a
     * 2011 result at popularity 50 beats a 2014 result at 90.
     */
    private fun List<TmdbResult>.pickBest(year: Int?): TmdbResult? {
        if (isEmpty()) return null
        // Se tivermos um ano na sessão, priorizamos resultados deste ano ou +/- 1 ano.
        if (year != null) {
            // 1. Tenta exato primeiro
            val exact = filter { it.resultYear() == year }.maxByOrNull { it.popularity ?: 0.0 }
            if (exact != null) return exact

            // 2. Se não houver exato, tenta margem de 1 ano
            val margin = filter { it.resultYear()?.let { y -> abs(y - year) <= 1 } == true }
                .maxByOrNull { it.popularity ?: 0.0 }
            if (margin != null) return margin
        }
        return maxByOrNull { it.popularity ?: 0.0 }
    }

    private fun TmdbResult.resultYear(): Int? =
        (releaseDate ?: firstAirDate)?.take(4)?.toIntOrNull()

    private fun String.stripSessionPrefix(): String {
        // Only the first " - " splits the title. Without a known prefix the whole string is
        // returned unchanged.
        val parts = split(" - ", limit = 2)
        return if (parts.size == 2 &&
            SESSION_PREFIXES.any { parts[0].trim().lowercase().startsWith(it) }
        ) {
            // "Sessão da Tarde - Titanic" becomes "Titanic". The bare "sessão"/"sessao" entries
            // catch any label starting with those words.
            parts[1].trim()
        } else {
            this
        }
    }

    companion object {
        private const val TAG = "TmdbRepository"
        private const val IMAGE_BASE = "https://image.tmdb.org/t/p/"
        private const val BACKDROP_SIZE = "w780"
        private const val POSTER_SIZE = "w342"
        private const val STILL_SIZE = "w300"
        private const val LOGO_SIZE = "w500"
        private const val PROVIDER_SIZE = "w92"

        // Marcadores de telejornal e variedade da TV aberta brasileira.
        private val NEWS_VARIETY_MARKERS = listOf(
            "jornal", "notíci", "notici", "telejornal", "plantão", "plantao",
            "bom dia", "cidade alerta", "balanço geral", "balanco geral",
            "fofocaliz", "encontro com", "mais você", "mais voce", "hoje em dia",
            "fantástico", "fantastico", "domingo espetacular", "brasil urgente",
            "primeiro impacto", "primeiro jornal", "sbt brasil", "fala brasil",
            "a tarde é sua", "a tarde e sua", "praça tv", "praca tv", "boletim",
            "the noite", "casos de família", "casos de familia", "redação sbt",
            "redacao sbt",
            "câmera record", "camera record", "ratinho",
            "esporte espetacular", "globo esporte", "seleção sportv", "tribuna",
            "sensacional", "cidade em ação", "cidade em acao",
            "operação mesquita", "operacao mesquita", "programa do", "domingo legal",
            "tv fama", "conexão repórter", "conexao reporter",
            "câmera aberta", "camera aberta"
        )

        // Prefixos de rótulos de sessão que o TMDB não reconhece.
        private val SESSION_PREFIXES = listOf(
            "vale a pena ver de novo",
            "sessão da tarde", "sessao da tarde",
            "tela quente",
            "temperatura máxima", "temperatura maxima",
            "supercine",
            "corujão", "corujao",
            "cinemaço", "cinemaco",
            "domingo maior",
            "sessão de sábado", "sessao de sabado",
            "cinema especial",
            "megapix",
            "cine ",
            "sessão", "sessao"
        )
    }
}
