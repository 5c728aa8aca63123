package com.torverex.ui.home

import com.torverex.vod.VodItemEntity

/**
 * Ranks candidates for the hero pick: items with a TMDB id come first,
 * items without one are pushed to the end.
 */
internal val TmdbIdPresenceComparator: Comparator<VodItemEntity> =
    compareBy<VodItemEntity> { it.tmdbId != null }.reversed()
