package com.torverex.vod

import com.google.gson.annotations.SerializedName

/**
 * VOD 元数据
 */
data class VodRawMeta(
    @SerializedName(value = "tmdb_id", alternate = ["tmdbId"]) val tmdbId: Int?,
    val year: Int?,
    val rating: Double?,
    val genre: String?,
    val cast: String?,
    val director: String?,
    val releaseDate: String?,
    @SerializedName(value = "backdrop", alternate = ["backdropUrl"]) val backdropUrl: String?,
    @SerializedName(value = "trailer", alternate = ["trailerUrl"]) val trailerUrl: String?,
    val numberOfSeasons: Int?,
    val numberOfEpisodes: Int?,
    val seriesStatus: String?,
    @SerializedName(value = "titleLogo", alternate = ["titleLogoUrl"]) val titleLogoUrl: String?,
    val runtime: Int?,
    val contentRating: String?,
    val platformName: String?,
    @SerializedName(value = "platformLogo", alternate = ["platformLogoUrl"]) val platformLogoUrl: String?,
)
