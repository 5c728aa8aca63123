package com.torverex.ui.home

import com.torverex.vod.VodItemEntity

/** Orders by rating, highest first; a missing rating counts as 0. */
internal val RatingFallbackComparator: Comparator<VodItemEntity> =
    compareBy<VodItemEntity> { it.rating ?: 0.0 }.reversed()
