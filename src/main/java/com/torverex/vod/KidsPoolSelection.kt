package com.torverex.vod

import kotlinx.coroutines.coroutineScope

/**
 * Kids items from the given categories: drops adult and blocked titles and those
 * without a logo, orders by rating and then by year, keeps one entry per title and
 * at most [limit] items.
 */
suspend fun kidsPoolSelection(
    categories: List<String>,
    repository: VodRepository,
    limit: Int,
): List<VodItemEntity> = coroutineScope {
    val pool = categories.flatMap { cat -> repository.db.vodDao().getByCategory(cat) }
        .filterNot { repository.isAdult(it) }
        .filterNot { repository.isBlockedKidsTitle(it.name) }
        .filter { item ->
            val logo = item.logoUrl
            // A blank logo counts as missing, the same as null.
            logo != null && logo.isNotBlank()
        }
        .sortedWith(
            compareByDescending<VodItemEntity> { repository.credibleRating(it.rating) }
                .thenByDescending {
                    // Year from the name, else the item's own year field.
                    repository.yearInName(it.name) ?: (it.year ?: 0)
                },
        )
    // Dedupe runs after sorting, so this order decides which copy survives. The limit applies
    // last.
    repository.dedupePreferNonLegendado(pool).take(limit)
}
