/*
 * Carries one search hit as Gson builds it from JSON, with the SerializedName annotations mapping
 * snake_case JSON keys onto camelCase properties.
 */
package com.torverex.tmdb

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the JSON leaves null. Title and name, and
 * releaseDate and firstAirDate, stay as separate fields and are not merged.
 */
data class TmdbResult(
    val id: Int?,
    @SerializedName("media_type") val mediaType: String?,
    val title: String?,
    val name: String?,
    @SerializedName("backdrop_path") val backdropPath: String?,
    @SerializedName("poster_path") val posterPath: String?,
    @SerializedName("vote_average") val voteAverage: Double?,
    @SerializedName("vote_count") val voteCount: Int?,
    val popularity: Double?,
    @SerializedName("release_date") val releaseDate: String?,
    @SerializedName("first_air_date") val firstAirDate: String?
)
