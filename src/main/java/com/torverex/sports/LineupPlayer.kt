package com.torverex.sports

import D2.c_2

/**
 * The jersey number is held as a String and playerId as a Long. All fields default to null, so a
 * player may carry no data at all.
 */
data class LineupPlayer(
    @field:c_2("name") val name: String? = null,
    @field:c_2("jersey_number") val jersey: String? = null,
    @field:c_2("position") val position: String? = null,
    @field:c_2("specific_position") val specificPosition: String? = null,
    @field:c_2("rating") val rating: Double? = null,
    @field:c_2("goals") val goals: Int? = null,
    @field:c_2("yellow_card") val yellowCard: Boolean? = null,
    @field:c_2("red_card") val redCard: Boolean? = null,
    @field:c_2("img_url") val imageUrl: String? = null,
    @field:c_2("player_id") val playerId: Long? = null,
    @field:c_2("sub_in") val subIn: Int? = null,
    @field:c_2("sub_out") val subOut: Int? = null,
)
