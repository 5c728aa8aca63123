/*
 * Wraps the episodes list of one season reply, and a missing key leaves it null.
 */
package com.torverex.tmdb

data class TmdbSeasonResponse(
    val episodes: List<TmdbEpisode>?
)
