/*
 * Gson model of one TMDB episode, mapping snake_case keys onto nullable fields.
 */
package com.torverex.tmdb

import com.google.gson.annotations.SerializedName

data class TmdbEpisode(
    @SerializedName("episode_number") val episodeNumber: Int?,
    val name: String?,
    val overview: String?,
    @SerializedName("still_path") val stillPath: String?
)
