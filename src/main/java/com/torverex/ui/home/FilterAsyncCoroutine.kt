package com.torverex.ui.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

// Checks every item for a trailer in parallel; keeps up to 15 that have one,
// or falls back to the first 15 items when fewer than 8 qualify.
internal suspend fun CoroutineScope.filterAsync(list: List<app.player.VodHeroCard>): List<app.player.VodHeroCard> {
    // Each item's check runs in its own coroutine, so all lookups overlap; an exception from any
    // check is rethrown by awaitAll.
    val jobs = list.map { item ->
        async {
            item to app.player.TrailerLoader.hasTrailer(item.tmdbId)
        }
    }
    val resolved = jobs.awaitAll()
    val hasTrailer = resolved.filter { pair -> pair.second }.map { pair -> pair.first }.take(15)
    // With 20 items and 5 having trailers, 5 < 8, so the first 15 items come back unfiltered.
    return if (hasTrailer.size < 8) list.take(15) else hasTrailer
}
