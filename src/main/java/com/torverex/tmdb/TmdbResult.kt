package com.torverex.tmdb

import json.JsonName

/**
 * Holds both movie and TV fields, so expect title or name, and releaseDate or firstAirDate; dates
 * stay strings.
 */
data class TmdbResult(
    val id: Int?,
    @JsonName("media_type") val mediaType: String?,
    val title: String?,
    val name: String?,
    @JsonName("backdrop_path") val backdropPath: String?,
    @JsonName("poster_path") val posterPath: String?,
    @JsonName("vote_average") val voteAverage: Double?,
    @JsonName("vote_count") val voteCount: Int?,
    val popularity: Double?,
    @JsonName("release_date") val releaseDate: String?,
    @JsonName("first_air_date") val firstAirDate: String?
)
