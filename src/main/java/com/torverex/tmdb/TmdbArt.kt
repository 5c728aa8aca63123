package com.torverex.tmdb

/** Backdrop and poster found for a title; either may be missing. */
data class TmdbArt(val backdropUrl: String?, val posterUrl: String?)
