package com.torverex.sports

import com.google.gson.annotations.SerializedName

/**
 * Denne modellen samler statistikkfelt for et lag.
 * Feltene er nullable.
 */
data class TeamStats(
    @SerializedName("ball_possession") val possession: Int? = null,
    @SerializedName("corner_kicks") val corners: Int? = null,
    @SerializedName("yellow_cards") val yellowCards: Int? = null,
    @SerializedName("red_cards") val redCards: Int? = null,
    @SerializedName("offsides") val offsides: Int? = null,
    @SerializedName("free_kicks") val freeKicks: Int? = null,
    @SerializedName("throw_ins") val throwIns: Int? = null,
    @SerializedName("goal_kicks") val goalKicks: Int? = null,
)
