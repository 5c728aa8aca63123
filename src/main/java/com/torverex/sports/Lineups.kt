package com.torverex.sports

import D2.c_2

data class Lineups(
    @field:c_2("home") val home: TeamLineup? = null,
    @field:c_2("away") val away: TeamLineup? = null,
    @field:c_2("confirmed") val confirmed: Boolean? = null,
) {
    /**
     * True when either side has players; null sides count as empty.
     */
    val hasAny: Boolean
        get() = !(home?.players.isNullOrEmpty() && away?.players.isNullOrEmpty())
}
