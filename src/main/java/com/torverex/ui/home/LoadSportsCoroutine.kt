/*
 * Hands sports loading for this activity to HeroCacheStore.
 */
package com.torverex.ui.home

internal fun HomeActivity.loadSports() = HeroCacheStore.loadSports(this)
