package com.torverex.vod

/**
 * Five independent lists, any of which may be empty; personagens holds subgenres, not posters.
 */
data class KidsSections(
    val todos: List<VodPosterItem>,
    val filmes: List<VodPosterItem>,
    val series: List<VodPosterItem>,
    val animes: List<VodPosterItem>,
    val personagens: List<VodSubgenre>
)
