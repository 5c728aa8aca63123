/*
 * Top-level Gson payload: the "data" key fills date, and "jogos" fills the games list.
 */
package com.torverex.sports

import com.google.gson.annotations.SerializedName

data class GamesResponse(
    @field:SerializedName("data") val date: String? = null,
    @field:SerializedName("total") val total: Int? = null,
    @field:SerializedName("jogos") val games: List<GameEntry>? = null,
)
