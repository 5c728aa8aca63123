package com.torverex.sports

import com.torverex.channels.Channel
import java.util.Locale

/**
 * Associa jogos de esportes aos canais dedicados de evento (tag EVENTOSDODIA).
 * Recebe o jogo e a lista de canais, e devolve as opções numeradas de canal
 * cujo nome corresponde a "MANDANTE X VISITANTE" do jogo.
 *
 *  - Combinar: normaliza o nome do canal e o "MANDANTE X VISITANTE" do jogo
 *    (caixa alta, sem acentos, só letras e dígitos) e compara. Jogos sem
 *    canal correspondente ficam com a lista vazia.
 */
object EventChannelMatch {

    private const val EVENT_TAG_KEY = "EVENTOSDODIA"

    /** Número usado quando o nome do canal não traz número de opção. */
    private const val NO_OPTION = Int.MAX_VALUE

    /** Opção de canal do evento: número + canal. */
    data class Option(val number: Int, val channel: Channel)

    /** "HH:MM " do início do nome do canal de evento. */
    private val TIME_PREFIX = Regex("^\\d{1,2}:\\d{2}\\s+")

    /** " 2" no fim após o sufixo-evento = número da opção. */
    private val TRAILING_NUM = Regex("\\s+(\\d{1,2})$")

    private fun normalize(s: String): String {
        /**
         * Accent folding runs after uppercasing, so only the uppercase accented forms need
         * mapping. Other non-ASCII letters pass through unchanged.
         */
        val u = s.uppercase(Locale.ROOT)
            .replace('É', 'E').replace('È', 'E').replace('Ê', 'E').replace('Ë', 'E')
            .replace('Á', 'A').replace('À', 'A').replace('Â', 'A').replace('Ã', 'A').replace('Ä', 'A')
            .replace('Í', 'I').replace('Ì', 'I').replace('Î', 'I').replace('Ï', 'I')
            .replace('Ó', 'O').replace('Ò', 'O').replace('Ô', 'O').replace('Õ', 'O').replace('Ö', 'O')
            .replace('Ú', 'U').replace('Ù', 'U').replace('Û', 'U').replace('Ü', 'U')
            .replace('Ç', 'C')
        return buildString {
            // Dropping spaces and punctuation makes "Flamengo x Vasco" and "FLAMENGO X VASCO" both
            // become "FLAMENGOXVASCO".
            for (c in u) if (c.isLetterOrDigit()) append(c)
        }
    }

    /**
     * Número da opção para um nome de canal (sem o prefixo de horário), considerando o sufixo-evento:
     *  - "WESPORT X FURIA"   -> sem número -> MAX_VALUE
     *  - "WESPORT X FURIA 2" -> número DEPOIS do sufixo -> 2
     *  - não corresponde a eventSuffix -> null
     */
    internal fun optionNumber(name: String, eventSuffix: String): Int? {
        // The time is removed first, so "20:00 WESPORT X FURIA 2" is read as "WESPORT X FURIA 2",
        // which gives 2.
        val n = TIME_PREFIX.replace(name.trim(), "")
        val m = TRAILING_NUM.find(n)
        if (m != null) {
            val head = n.substring(0, m.range.first)
            if (normalize(head) == eventSuffix) return m.groupValues.getOrNull(1)?.toIntOrNull() ?: NO_OPTION
        }
        return if (normalize(n) == eventSuffix) NO_OPTION else null
    }

    private fun signature(home: String?, away: String?): String? {
        val h = home?.trim().orEmpty()
        val a = away?.trim().orEmpty()
        // If either team is missing there is no signature, so the game gets no options.
        if (h.isEmpty() || a.isEmpty()) return null
        return normalize("$h X $a")
    }

    private fun tagKeys(ch: Channel): List<String> =
        (ch.tags ?: emptyList()).map { normalize(it.name?.init.orEmpty()) }

    /**
     * This uses contains, so any tag whose normalized name includes the key also marks an event
     * channel.
     */
    fun isEventChannel(ch: Channel): Boolean =
        tagKeys(ch).any { it.contains(EVENT_TAG_KEY) }

    /**
     * Canal **sem linearidade**: canais dedicados de evento (tag EVENTOSDODIA),
     * canais com tag "PPV" e canais cujo nome é reconhecido como streaming
     * por [GameChannelMatch.isStreamingChannelName].
     */
    fun isNonLinearChannel(ch: Channel): Boolean =
        isEventChannel(ch) ||
            tagKeys(ch).any { it.contains(PPV_TAG_KEY) } ||
            GameChannelMatch.INSTANCE.isStreamingChannelName(ch.name?.init)

    private const val PPV_TAG_KEY = "PPV"

    /**
     * Opções de canal para um jogo, ordenadas pelo número. Lista vazia = sem
     * canal dedicado. Opções com o mesmo chid são descartadas após a primeira.
     */
    fun optionsFor(game: GameEntry, catalog: List<Channel>): List<Option> {
        val sig = signature(game.homeName, game.awayName) ?: return emptyList()
        return catalog.asSequence()
            .filter { isEventChannel(it) }
            .mapNotNull { ch -> optionNumber(ch.name?.init ?: return@mapNotNull null, sig)?.let { Option(it, ch) } }
            .distinctBy { it.channel.chid }
            .sortedBy { it.number }
            .toList()
    }
}
