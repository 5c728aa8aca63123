/*
 * Orders pairs by the VOD item's own rating, highest first; an unrated item counts as 0.0 and
 * sorts with zero ratings.
 */
package com.torverex.ui.home

import com.torverex.tmdb.TmdbDetails
import com.torverex.vod.VodItemEntity

import java.util.Comparator

private class RatedFirstComparator : Comparator<Pair<VodItemEntity, TmdbDetails?>> {
    override fun compare(
        left: Pair<VodItemEntity, TmdbDetails?>,
        right: Pair<VodItemEntity, TmdbDetails?>,
    ): Int {
        // Swapping the operands reverses natural order: left 7.5, right 9.0 yields
        // 9.0.compareTo(7.5) = 1, placing the right item first.
        val a = right.first.rating ?: 0.0
        val b = left.first.rating ?: 0.0
        return a.compareTo(b)
    }
}
