/*
 * Looks up TMDB details for one VOD item as a TV title and returns the item paired with the
 * result.
 */
package com.torverex.ui.home

import com.torverex.tmdb.TmdbDetails
import com.torverex.vod.VodItemEntity

internal suspend fun HomeActivity.fetchDetailsAsync(
    entity: VodItemEntity,
): Pair<VodItemEntity, TmdbDetails?> {
    // Any exception from the lookup or the year query becomes null details instead of propagating.
    val details = runCatching {
        getTmdbRepositoryOf(this).detailsFor(
            id = entity.tmdbId,
            title = entity.name,
            isTv = true,
            year = getVodRepositoryFor(this).yearOf(entity)
        )
    }.getOrNull()
    return entity to details
}
