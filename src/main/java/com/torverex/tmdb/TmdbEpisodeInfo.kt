/*
 * Holds an episode's name, overview and still image URL, each nullable.
 */
package com.torverex.tmdb

data class TmdbEpisodeInfo(
    val name: String?,
    val overview: String?,
    val stillUrl: String?
)
