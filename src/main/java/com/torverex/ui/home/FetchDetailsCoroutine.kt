/*
 * Fetches TMDB details for one VOD item as a non-TV title and writes its backdrop and id into the
 * VOD adapter.
 */
package com.torverex.ui.home

import com.torverex.tmdb.TmdbDetails
import com.torverex.vod.VodItemEntity

internal suspend fun HomeActivity.fetchDetails(
    section: HomeActivity.Section,
    entity: VodItemEntity,
) {
    val details: TmdbDetails? = runCatching {
        getTmdbRepositoryOf(this).detailsFor(
            id = entity.tmdbId,
            title = entity.name,
            isTv = false,
            year = getVodRepositoryFor(this).yearOf(entity)
        )
    }.getOrNull()
    // The fetch may finish after the user switched sections, so results apply only to the
    // still-current section; null details skip the backdrop but still pass a null id to setTmdbId.
    if (getCurrentSection(this) == section) {
        details?.backdropUrl?.let { getVodAdapter(this).setBackdrop(entity.chid, it) }
        getVodAdapter(this).setTmdbId(entity.chid, details?.id)
    }
}
