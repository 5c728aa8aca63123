/*
 * Wrapper for the images block that keeps only the logo list, which may be null.
 */
package com.torverex.tmdb

data class TmdbImages(
    val logos: List<TmdbImageFile>?
)
