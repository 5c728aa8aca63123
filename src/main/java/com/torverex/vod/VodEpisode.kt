/*
 * Holds one episode's numbers, label and address, with its descriptive fields left null unless
 * supplied.
 */
package com.torverex.vod

data class VodEpisode(
    val sourceId: Int,
    val episodeNumber: Int,
    val label: String,
    val address: String,
    val epName: String? = null,
    val epOverview: String? = null,
    val epStillUrl: String? = null,
    val epAirDate: String? = null
)
