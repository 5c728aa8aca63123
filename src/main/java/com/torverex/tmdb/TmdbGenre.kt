/*
 * Genre entry that carries only its name, which may be null.
 */
package com.torverex.tmdb

data class TmdbGenre(val name: String?)
