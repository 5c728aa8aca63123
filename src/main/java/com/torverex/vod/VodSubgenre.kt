package com.torverex.vod

/** Subgênero do VOD com a contagem de títulos. */
data class VodSubgenre(val name: String, val count: Int)
