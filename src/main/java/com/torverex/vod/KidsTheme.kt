package com.torverex.vod

import java.util.Locale

/**
 * Metadados de apresentacao do perfil Kids por marca:
 *  - avatar = <base>/kids/<slug>.png
 *  - fundo = <base>/kids/bg/<slug>.jpg
 *  - cor do anel, titulo em PT-BR, ordem na grade e termos de busca
 */
object KidsTheme {

    /**
     * Must end with a slash, because avatarUrl appends the slug directly after it.
     */
    private const val AVATAR_BASE = "https://media.example/kids/"

    /** Slug do avatar por marca canonica. Marca sem slug => sem avatar (null). */
    private val SLUGS = mapOf(
        "SONIC" to "sonic",
        "BARBIE" to "barbie",
        "PATRULHA CANINA" to "patrulha-canina",
        "HOMEM ARANHA" to "homem-aranha",
        "BOB ESPONJA" to "bob-esponja",
        "SHREK" to "shrek"
    )

    /** Cor do anel HUD (assinatura da marca) por marca canonica. */
    private val COLORS = mapOf(
        "SONIC" to 0xFF3A86FF.toInt(),
        "BARBIE" to 0xFFE0338AL.toInt(),
        "PATRULHA CANINA" to 0xFFFF3D3DL.toInt(),
        "HOMEM ARANHA" to 0xFFFF2436L.toInt(),
        "BOB ESPONJA" to 0xFFF2C400.toInt(),
        "SHREK" to 0xFF6FAE2EL.toInt()
    )

    /** Anel padrao do card final "Mais" e de marcas desconhecidas. */
    private const val DEFAULT_COLOR = 0xFF3DDC84L.toInt()

    /** Chave sentinela do card final "Mais" (NAO e uma marca). */
    const val MORE_KEY = "__MAIS__"

    /** Cor azul do perfil Kids. */
    const val KIDS_BLUE = 0xFF6FC8F5.toInt()

    /** Cor do anel do card final "Mais" (verde padrao). */
    const val MORE_GREEN = DEFAULT_COLOR

    /** Ordem curada das 6 marcas na grade. */
    private val ORDER = listOf(
        "HOMEM ARANHA", "PATRULHA CANINA", "BARBIE", "SHREK", "SONIC", "BOB ESPONJA"
    )

    /** URL do PNG da marca; null para Mais ou marca sem slug (sem avatar). */
    fun avatarUrl(name: String): String? {
        // uppercase() is locale-invariant, so "Sonic" and "sonic" both resolve to slug "sonic";
        // MORE_KEY has no slug and yields null.
        val slug = SLUGS[name.uppercase()] ?: return null
        return "${AVATAR_BASE}$slug.png"
    }

    /** URL do fundo (banner) da marca no CDN. null para Mais ou marca sem slug. */
    fun backgroundUrl(name: String): String? {
        val slug = SLUGS[name.uppercase()] ?: return null
        return "https://media.example/kids/bg/$slug.jpg"
    }

    /** Cor do anel HUD da marca (fallback verde para Mais/desconhecida). */
    fun ringColor(name: String): Int =
        if (name == MORE_KEY) DEFAULT_COLOR else COLORS[name.uppercase()] ?: DEFAULT_COLOR

    /** Termos de busca curados por marca canonica. */
    private val SEARCH_TERMS = mapOf(
        "SONIC" to listOf("sonic"),
        "BARBIE" to listOf("barbie"),
        "SHREK" to listOf("shrek"),
        "HOMEM ARANHA" to listOf("homem aranha", "homem-aranha", "spider-man", "spiderman"),
        "BOB ESPONJA" to listOf("bob esponja", "spongebob", "esponja"),
        "PATRULHA CANINA" to listOf("patrulha canina", "paw patrol")
    )

    /** Termos de busca da marca: os titulos curados ou, sem eles, o proprio nome. */
    fun searchTerms(name: String): List<String> {
        // Unknown names fall back to a one-element list holding the name exactly as passed, not
        // uppercased.
        return SEARCH_TERMS[name.uppercase()] ?: listOf(name)
    }

    /** Ordenacao na grade (menor = primeiro). Marcas fora da ordem e "Mais" vao pro fim. */
    fun sortKey(name: String): Int {
        // indexOf returns -1 for MORE_KEY and unknown names, so all of them tie at Int.MAX_VALUE.
        val i = ORDER.indexOf(name.uppercase())
        return if (i >= 0) i else Int.MAX_VALUE
    }

    /**
     * Titulo de exibicao em PT-BR (Title Case). PATRULHA CANINA -> "Patrulha Canina",
     * SPIDERMAN -> "Spiderman". A sentinela vira "Mais".
     */
    fun title(name: String): String {
        // Checked before any casing, since the sentinel would otherwise be rendered as "__mais__".
        if (name == MORE_KEY) return "Mais"
        // Lowercase with pt-BR rules, then uppercase each word's first character: "HOMEM ARANHA"
        // -> "Homem Aranha". Double spaces yield empty words that survive the join.
        return name.lowercase(Locale("pt", "BR")).split(' ')
            .joinToString(" ") { w ->
                w.replaceFirstChar { c -> c.uppercase() }
            }
    }
}
