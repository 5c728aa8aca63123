package com.torverex.vod

/** A series season: its number and its episodes. */
data class VodSeason(val number: Int, val episodes: List<VodEpisode>)
