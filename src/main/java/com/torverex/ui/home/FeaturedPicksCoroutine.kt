package com.torverex.ui.home

import app.player.TrailerLoader
import com.torverex.tmdb.TmdbRepository
import com.torverex.vod.KidsFeatured
import com.torverex.vod.VodItemEntity
import com.torverex.vod.VodRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Picks the featured kids item. The items are ordered by TMDB match first and
 * rating second, and the top 3 are resolved in parallel: their TMDB details are
 * fetched and [TrailerLoader] is asked whether a trailer exists for them.
 * Candidates whose genre fails the kids filter are dropped; of the rest, one
 * with a trailer wins, ties broken by vote count.
 */
internal suspend fun CoroutineScope.featuredPicks(
    items: List<VodItemEntity>,
    featured: KidsFeatured,
    tmdb: TmdbRepository,
    vodRepo: VodRepository,
): HeroWarmer.KidsHeroItem? {
    // Resolve details and trailer availability of the top candidates in parallel.
    val candidates = items
        .sortedWith(TmdbIdPresenceComparator.then(RatingFallbackComparator))
        .take(3)
        .map { src ->
            async {
                // A failed details lookup leaves details null instead of failing awaitAll and
                // cancelling the other lookups.
                val details = runCatching {
                    tmdb.detailsFor(src.tmdbId, src.name, vodRepo.looksLikeSeries(src), vodRepo.yearOf(src))
                }.getOrNull()
                val kidsItem = HeroWarmer.KidsHeroItem(src, details, featured)
                // Prefer the id TMDB resolved; otherwise check the item's own id, which may be
                // null.
                val checkId = details?.id ?: src.tmdbId
                kidsItem to TrailerLoader.hasTrailer(checkId)
            }
        }
        .awaitAll()
    // Drop candidates whose genre fails the kids filter.
    val eligible = candidates.filter { (k, _) ->
        HeroWarmer.runKidsFilter(HeroWarmer.instance, k.details?.genre, !featured.anime)
    }
    // Null when no candidate passes the filter; trailer holders rank first, then by vote count,
    // with missing counts as 0.
    return eligible
        .sortedWith(SortKeyComparator.then(VoteCountFallbackComparator))
        .firstOrNull()
        ?.first
}
