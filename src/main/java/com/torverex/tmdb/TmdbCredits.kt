package com.torverex.tmdb

/** The "credits" part of a details answer: actors in billing order, and the crew with their jobs. */
data class TmdbCredits(
    val cast: List<TmdbPerson>?,
    val crew: List<TmdbPerson>?
)
