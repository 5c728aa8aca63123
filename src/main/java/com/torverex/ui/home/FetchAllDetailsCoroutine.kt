/*
 * Launches one coroutine per item to fetch and apply its details for the section, then returns at
 * once without waiting.
 */
package com.torverex.ui.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import com.torverex.vod.VodItemEntity

internal fun HomeActivity.fetchAllDetails(
    scope: CoroutineScope,
    items: List<VodItemEntity>,
    section: HomeActivity.Section,
) {
    items.forEach { entity ->
        scope.launch {
            fetchDetails(section, entity)
        }
    }
}
