/*
 * Fetches details for all items concurrently, suspends until every fetch finishes and returns
 * item/details pairs in input order.
 */
package com.torverex.ui.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

import com.torverex.tmdb.TmdbDetails
import com.torverex.vod.VodItemEntity

internal suspend fun HomeActivity.fetchDetailsList(
    scope: CoroutineScope,
    items: List<VodItemEntity>,
): List<Pair<VodItemEntity, TmdbDetails?>> {
    // Each fetch catches its own errors, so awaitAll gets null details rather than a failure.
    val deferred = items.map { scope.async { fetchDetailsAsync(it) } }
    return deferred.awaitAll()
}
