/*
 * Describes one lineup player as Gson reads it. Each field is nullable and defaults to null when
 * its JSON key is absent, so callers must handle every field being missing.
 */
package com.torverex.sports

import com.google.gson.annotations.SerializedName

data class LineupPlayer(
    @field:SerializedName("name") val name: String? = null,
    @field:SerializedName("jersey_number") val jersey: String? = null,
    @field:SerializedName("position") val position: String? = null,
    @field:SerializedName("specific_position") val specificPosition: String? = null,
    @field:SerializedName("rating") val rating: Double? = null,
    @field:SerializedName("goals") val goals: Int? = null,
    @field:SerializedName("yellow_card") val yellowCard: Boolean? = null,
    @field:SerializedName("red_card") val redCard: Boolean? = null,
    @field:SerializedName("img_url") val imageUrl: String? = null,
    @field:SerializedName("player_id") val playerId: Long? = null,
    @field:SerializedName("sub_in") val subIn: Int? = null,
    @field:SerializedName("sub_out") val subOut: Int? = null,
)
