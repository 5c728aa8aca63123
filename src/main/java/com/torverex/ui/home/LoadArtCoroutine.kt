/*
 * Fetches art for a card's program and sets it on the live adapter, preferring backdrop over
 * poster and doing nothing when no art is found.
 */
package com.torverex.ui.home

import app.player.TvCard

internal suspend fun HomeActivity.loadArt(card: TvCard) {
    val art = getTmdbRepositoryOf(this).artFor(card.programName) ?: return
    getLiveAdapter(this).updateCardArt(card.channelId, art.backdropUrl ?: art.posterUrl)
}
