package com.torverex.tmdb

/**
 * What TmdbRepository keeps of a movie or series: image URLs, rating, up to three genres and five
 * cast names (comma-separated), director, year, runtime and the Brazilian streaming provider.
 * Every field defaults, so TmdbDetails() is the cached "nothing found".
 */
data class TmdbDetails(
    val id: Int? = null,
    val backdropUrl: String? = null,
    val posterUrl: String? = null,
    val titleLogoUrl: String? = null,
    val rating: Double? = null,
    val genre: String? = null,
    val cast: String? = null,
    val director: String? = null,
    val year: Int? = null,
    val runtime: Int? = null,
    val provider: String? = null,
    val providerLogoUrl: String? = null,
    val popularity: Double = 0.0,
    val voteCount: Int = 0
) {
    val providerName: String? get() = provider
    val genres: String? get() = genre
}
