/*
 * A credited person, given as a name and a job, both possibly null.
 */
package com.torverex.tmdb

data class TmdbPerson(
    val name: String?,
    val job: String?
)
