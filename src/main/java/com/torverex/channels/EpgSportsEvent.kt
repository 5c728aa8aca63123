package com.torverex.channels

/**
 * Evento de esporte derivado do título do programa atual de um canal
 * esportivo (heurística por regex).
 */
data class EpgSportsEvent(
    val channel: Channel,
    val title: String,
    val sportLabel: String,
    val homeTeam: String?,
    val awayTeam: String?,
    val isVt: Boolean
)
