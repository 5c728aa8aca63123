package com.torverex.tmdb

import json.JsonName

/**
 * Every field is nullable because movie and TV payloads fill different keys (runtime vs
 * episode_run_time); "watch/providers" is one literal key.
 */
data class TmdbDetailsResponse(
    @JsonName("backdrop_path") val backdropPath: String?,
    @JsonName("poster_path") val posterPath: String?,
    @JsonName("vote_average") val voteAverage: Double?,
    @JsonName("vote_count") val voteCount: Int?,
    val popularity: Double?,
    @JsonName("watch/providers") val watchProviders: TmdbWatchProviders?,
    val genres: List<TmdbGenre>?,
    val runtime: Int?,
    @JsonName("release_date") val releaseDate: String?,
    @JsonName("episode_run_time") val episodeRunTime: List<Int>?,
    @JsonName("first_air_date") val firstAirDate: String?,
    val credits: TmdbCredits?,
    val images: TmdbImages?
)
