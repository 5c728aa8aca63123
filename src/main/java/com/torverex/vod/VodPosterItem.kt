package com.torverex.vod

/** 海报层扁平 DTO */
data class VodPosterItem(
    val chid: Int,
    val name: String,
    val logoUrl: String?,
    val category: String? = null,
    val numberOfSeasons: Int? = null,
    val numberOfEpisodes: Int? = null,
    val sourceCount: Int = 0,
    val subgenre: String? = null,
)
