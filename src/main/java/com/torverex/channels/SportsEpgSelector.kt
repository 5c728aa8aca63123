/*
 * Picks sports events out of the EPG by walking the catalog's visible channels in order, keeping
 * tagged sports channels with a playable source whose current program title looks like a match.
 * Each kept title has its leading live/VT marker stripped, is deduplicated case-insensitively,
 * then split into teams and given a sport label.
 */
package com.torverex.channels

/**
 * Seleção de eventos esportivos a partir do EPG.
 *
 * Canal esportivo (tag `ESPORTES*`), com fontes cadastradas, cujo programa
 * atual seja um evento (`x`/`vs`/`versus` entre equipes ou AO VIVO + esporte
 * reconhecido), deduplicado pelo título, limitado a `limit`.
 */
object SportsEpgSelector {
    /**
     * Whitespace is required on both sides, so "x" inside a word like "Xbox" never counts as a
     * separator.
     */
    private val VERSUS = Regex("""(?i)\s(x|vs|versus)\s""")
    private val LEADING_LABEL = Regex("""^[^:]{1,22}:\s*""")

    // Palavras-chave de cada esporte, casadas contra o título do programa.
    private val SPORTS = listOf(
        "UFC" to Regex("""(?i)\bufc\b"""),
        "MMA" to Regex("""(?i)\b(mma|bellator|jungle fight|fight night|boxe|boxing)\b"""),
        "WNBA" to Regex("""(?i)\bwnba\b"""),
        "NBA" to Regex("""(?i)\b(nba|nbb|basquete|basketball)\b"""),
        "TÊNIS" to Regex("""(?i)\b(t[êe]nis|tennis|atp|wta|roland|wimbledon|us open)\b"""),
        "VÔLEI" to Regex("""(?i)\b(v[ôo]lei|volleyball|superliga)\b"""),
        "NFL" to Regex("""(?i)\b(nfl|futebol americano)\b"""),
        "F1" to Regex("""(?i)\b(f[óo]rmula 1|f1|gp de|grand prix)\b""")
    )

    /**
     * For "Brasileirão: Flamengo x Palmeiras - Rodada 5", the label is stripped, the split gives
     * "Flamengo" and "Palmeiras - Rodada 5", and the away side is cut to "Palmeiras". Two
     * separators give three parts, so both teams come back null.
     */
    private fun teamsOf(title: String): Pair<String?, String?> {
        val subject = title.replace(LEADING_LABEL, "").trim()
        val parts = subject.split(VERSUS)
        if (parts.size != 2) return null to null
        val home = parts[0].trim()
        val away = parts[1].trim().substringBefore(" - ").substringBefore(" | ").trim()
        if (home.isBlank()) return null to null
        if (away.isBlank()) return null to null
        return home to away
    }

    private fun cleanTitle(title: String): String =
        title.replace(Regex("""(?i)^\s*(ao vivo|vt)\s*[-:]?\s*"""), "").trim()

    private fun isSportsChannel(channel: Channel): Boolean =
        channel.tags.orEmpty().any { tag ->
            tag.name?.init?.startsWith("ESPORTES", ignoreCase = true) == true
        }

    /**
     * A title qualifies either by a versus separator alone, or by "AO VIVO" together with a
     * recognized sport keyword.
     */
    private fun looksLikeEvent(title: String): Boolean {
        if (VERSUS.containsMatchIn(title)) return true
        return title.trim().contains("AO VIVO", ignoreCase = true) && SPORTS.any { it.second.containsMatchIn(title) }
    }

    /**
     * The first matching entry in list order wins, so "UFC Fight Night" is labeled UFC rather than
     * MMA. A title with no keyword gets an empty label.
     */
    private fun sportOf(title: String): String = SPORTS.firstOrNull { it.second.containsMatchIn(title) }?.first ?: ""

    /** Eventos de esporte derivados do programa atual dos canais esportivos, no máximo `limit`. */
    fun liveEvents(catalog: ChannelCatalog, nowMillis: Long = System.currentTimeMillis(), limit: Int = 8): List<EpgSportsEvent> {
        val result = mutableListOf<EpgSportsEvent>()
        val seen = mutableSetOf<String>()
        for (channel in catalog.visibleChannels) {
            // The limit is checked before each channel, so the result never exceeds it. A limit of
            // zero returns an empty list.
            if (result.size >= limit) break
            if (!isSportsChannel(channel) || !hasSource(channel)) continue
            val program = catalog.currentProgram(channel.chid, nowMillis)
            val title = program?.name?.trim() ?: ""
            if (title.isEmpty() || !looksLikeEvent(title)) continue
            val isVt = title.trim().contains("VT", ignoreCase = true)
            val cleaned = cleanTitle(title)
            val key = cleaned.lowercase()
            // The add call returns false for a title already taken from an earlier channel, so
            // only the first channel keeps it.
            if (cleaned.isBlank() || !seen.add(key)) continue
            val (home, away) = teamsOf(cleaned)
            result.add(EpgSportsEvent(channel, cleaned, sportOf(cleaned), home, away, isVt))
        }
        return result
    }

    private fun hasSource(channel: Channel): Boolean =
        channel.sources.orEmpty().any { !it.address.isNullOrBlank() }
}
