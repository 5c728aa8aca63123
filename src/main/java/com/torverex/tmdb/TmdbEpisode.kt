package com.torverex.tmdb

import json.JsonName

/**
 * Every field may be null; stillPath is a relative image path, not a URL.
 */
data class TmdbEpisode(
    @JsonName("episode_number") val episodeNumber: Int?,
    val name: String?,
    val overview: String?,
    @JsonName("still_path") val stillPath: String?
)
