/*
 * Describes one item as an immutable value: the first seven fields have no default and must be
 * given, while every field after them defaults to null, so a record can be built before any of
 * that metadata exists.
 */
package com.torverex.vod

/**
 * Data class equality compares all fields, syncVersion included, so two items that differ only in
 * syncVersion are not equal.
 */
data class VodItemEntity(
    val chid: Int,
    val name: String,
    val description: String,
    val logoUrl: String?,
    val category: String,
    val subgenre: String,
    val syncVersion: Long,
    val tmdbId: Int? = null,
    val year: Int? = null,
    val rating: Double? = null,
    val genre: String? = null,
    val cast: String? = null,
    val director: String? = null,
    val releaseDate: String? = null,
    val backdropUrl: String? = null,
    val trailerUrl: String? = null,
    val numberOfSeasons: Int? = null,
    val numberOfEpisodes: Int? = null,
    val seriesStatus: String? = null,
    val titleLogoUrl: String? = null,
    val runtime: Int? = null,
    val contentRating: String? = null,
    val platformName: String? = null,
    val platformLogoUrl: String? = null
)
