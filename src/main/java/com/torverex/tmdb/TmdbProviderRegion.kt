/*
 * Holds three nullable provider lists for one region, and any of them may be absent.
 */
package com.torverex.tmdb

data class TmdbProviderRegion(
    val flatrate: List<TmdbProvider>?,
    val free: List<TmdbProvider>?,
    val ads: List<TmdbProvider>?
)
