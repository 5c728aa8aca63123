package com.torverex.sports

import D2.c_2

/**
 * Every field is nullable and defaults to null, so callers must handle any of them missing.
 */
data class GameIncident(
    @field:c_2("type") val type: String? = null,
    @field:c_2("card_type") val cardType: String? = null,
    @field:c_2("minute") val minute: Int? = null,
    @field:c_2("added_time") val addedTime: Int? = null,
    @field:c_2("is_home") val isHome: Boolean? = null,
    @field:c_2("player") val player: String? = null,
    @field:c_2("goal_type") val goalType: String? = null,
    @field:c_2("player_in") val playerIn: String? = null,
    @field:c_2("player_out") val playerOut: String? = null,
    @field:c_2("text") val text: String? = null,
    @field:c_2("home_score") val homeScore: Int? = null,
    @field:c_2("away_score") val awayScore: Int? = null,
) {
    /**
     * With a null type these checks return false rather than throwing. Matching ignores case, so
     * "Goal" and "GOAL" both count.
     */
    val isGoal: Boolean get() = type.equals("goal", ignoreCase = true)
    val isCard: Boolean get() = type.equals("card", ignoreCase = true)
    val isPeriod: Boolean get() = type.equals("period", ignoreCase = true)
    val isSubstitution: Boolean get() = type.equals("substitution", ignoreCase = true)
}
