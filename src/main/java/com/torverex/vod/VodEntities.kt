/*
 * Classifies a poster as series or film from its category, season count, episode count and number
 * of sources.
 */
package com.torverex.vod

import java.util.Locale

fun VodPosterItem.type(): VodType {
    val upperCase = category?.uppercase(Locale.ROOT)
    var isSeries = true
    if (upperCase != "SÉRIES" && upperCase != "SERIES") {
        val seasons = numberOfSeasons ?: 0
        if (seasons <= 0) {
            // Only at most one episode and one source make a film; for example, 1 episode with 2
            // sources stays a series.
            if ((numberOfEpisodes ?: 0) <= 1 && sourceCount <= 1) {
                isSeries = false
            }
        }
    }
    return if (isSeries) VodType.SERIE else VodType.FILME
}
