/*
 * Holds one TMDB details response as parsed by Gson, with movie fields (runtime, release date) and
 * TV fields (episode run times, first air date) side by side.
 */
package com.torverex.tmdb

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so any key missing from the JSON stays null.
 */
data class TmdbDetailsResponse(
    @SerializedName("backdrop_path") val backdropPath: String?,
    @SerializedName("poster_path") val posterPath: String?,
    @SerializedName("vote_average") val voteAverage: Double?,
    @SerializedName("vote_count") val voteCount: Int?,
    val popularity: Double?,
    @SerializedName("watch/providers") val watchProviders: TmdbWatchProviders?,
    val genres: List<TmdbGenre>?,
    val runtime: Int?,
    @SerializedName("release_date") val releaseDate: String?,
    @SerializedName("episode_run_time") val episodeRunTime: List<Int>?,
    @SerializedName("first_air_date") val firstAirDate: String?,
    val credits: TmdbCredits?,
    val images: TmdbImages?
)
