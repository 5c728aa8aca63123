package com.torverex.vod

/** Subgenero com a contagem de itens nele. */
data class SubgenreCount(val subgenre: String, val cnt: Int)
