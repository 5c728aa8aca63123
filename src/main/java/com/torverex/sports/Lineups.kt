/*
 * Pairs home and away lineups with a confirmed flag; hasAny is true when either side lists at
 * least one player.
 */
package com.torverex.sports

import com.google.gson.annotations.SerializedName

data class Lineups(
    @field:SerializedName("home") val home: TeamLineup? = null,
    @field:SerializedName("away") val away: TeamLineup? = null,
    @field:SerializedName("confirmed") val confirmed: Boolean? = null,
) {
    val hasAny: Boolean
        get() = !(home?.players.isNullOrEmpty() && away?.players.isNullOrEmpty())
}
