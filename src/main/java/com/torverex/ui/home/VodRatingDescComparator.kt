/*
 * Sorts item/details pairs by VOD rating, highest first, treating a missing rating as 0.0 and
 * ignoring the details half.
 */
package com.torverex.ui.home

import com.torverex.tmdb.TmdbDetails
import com.torverex.vod.VodItemEntity

import java.util.Comparator

private class VodRatingDescComparator : Comparator<Pair<VodItemEntity, TmdbDetails?>> {
    override fun compare(
        left: Pair<VodItemEntity, TmdbDetails?>,
        right: Pair<VodItemEntity, TmdbDetails?>,
    ): Int {
        // With left 4.0 and right null, 0.0.compareTo(4.0) = -1, so the rated item comes first.
        val a = right.first.rating ?: 0.0
        val b = left.first.rating ?: 0.0
        return a.compareTo(b)
    }
}
