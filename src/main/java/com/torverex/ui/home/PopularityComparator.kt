/*
 * Orders item/details pairs by TMDB popularity, highest first, counting missing details as 0.0.
 */
package com.torverex.ui.home

import com.torverex.tmdb.TmdbDetails
import com.torverex.vod.VodItemEntity

import java.util.Comparator

private class PopularityComparator : Comparator<Pair<VodItemEntity, TmdbDetails?>> {
    override fun compare(
        left: Pair<VodItemEntity, TmdbDetails?>,
        right: Pair<VodItemEntity, TmdbDetails?>,
    ): Int {
        // Reading right before left makes the order descending: left 8.0, right 3.0 gives
        // 3.0.compareTo(8.0) = -1, so 8.0 sorts first.
        val a = right.second?.popularity ?: 0.0
        val b = left.second?.popularity ?: 0.0
        return a.compareTo(b)
    }
}
