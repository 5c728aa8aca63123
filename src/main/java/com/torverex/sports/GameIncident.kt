/*
 * Holds one match event that Gson reads from snake_case JSON keys. Every field is nullable and
 * defaults to null, so a missing key stays null, and the flags below sort the event by its type
 * string.
 */
package com.torverex.sports

import com.google.gson.annotations.SerializedName

data class GameIncident(
    @field:SerializedName("type") val type: String? = null,
    @field:SerializedName("card_type") val cardType: String? = null,
    @field:SerializedName("minute") val minute: Int? = null,
    @field:SerializedName("added_time") val addedTime: Int? = null,
    @field:SerializedName("is_home") val isHome: Boolean? = null,
    @field:SerializedName("player") val player: String? = null,
    @field:SerializedName("goal_type") val goalType: String? = null,
    @field:SerializedName("player_in") val playerIn: String? = null,
    @field:SerializedName("player_out") val playerOut: String? = null,
    @field:SerializedName("text") val text: String? = null,
    @field:SerializedName("home_score") val homeScore: Int? = null,
    @field:SerializedName("away_score") val awayScore: Int? = null,
) {
    /**
     * The match ignores case, so "Goal" and "GOAL" both count. A null type makes all four flags
     * false.
     */
    val isGoal: Boolean get() = type.equals("goal", ignoreCase = true)
    val isCard: Boolean get() = type.equals("card", ignoreCase = true)
    val isPeriod: Boolean get() = type.equals("period", ignoreCase = true)
    val isSubstitution: Boolean get() = type.equals("substitution", ignoreCase = true)
}
