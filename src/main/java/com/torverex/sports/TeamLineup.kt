/*
 * Holds one team's lineup as Gson reads it from the JSON keys formation, players, substitutes and
 * bench.
 */
package com.torverex.sports

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so callers must handle a missing key or list.
 */
data class TeamLineup(
    @SerializedName("formation") val formation: String? = null,
    @SerializedName("players") val players: List<LineupPlayer>? = null,
    @SerializedName("substitutes") val substitutes: List<LineupPlayer>? = null,
    @SerializedName("bench") val bench: List<LineupPlayer>? = null,
)
