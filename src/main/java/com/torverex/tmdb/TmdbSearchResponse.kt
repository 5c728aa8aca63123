/*
 * Wraps the results list of a search reply, which stays null when the JSON omits it.
 */
package com.torverex.tmdb

data class TmdbSearchResponse(
    val results: List<TmdbResult>?
)
