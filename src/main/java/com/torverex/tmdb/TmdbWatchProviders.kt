/*
 * Maps each region key string to its TmdbProviderRegion, and the whole map may be null.
 */
package com.torverex.tmdb

data class TmdbWatchProviders(
    val results: Map<String, TmdbProviderRegion>?
)
