package com.torverex.sports

import D2.c_2

/**
 * The date property is tagged "data" and games is tagged "jogos".
 */
data class GamesResponse(
    @field:c_2("data") val date: String? = null,
    @field:c_2("total") val total: Int? = null,
    @field:c_2("jogos") val games: List<GameEntry>? = null,
)
