/*
 * Restores hero state from disk, rebuilds the TV cache, then saves a snapshot and notifies
 * listeners.
 */
package com.torverex.ui.home

import android.content.Context
import com.torverex.tmdb.TmdbRepository

suspend fun initializeHome(
    context: Context,
    tmdb: TmdbRepository,
) {
    val pipeline = HeroWarmer.instance
    val restored = runCatching {
        HeroWarmer.runRestoreFromDisk(pipeline, context)
    }.getOrDefault(false)
    // Readiness follows the restore result, and a restore that throws counts as false.
    HeroWarmer.setReady(restored)
    runCatching {
        pipeline.setTvAltaCache(
            HeroWarmer.runTvAltaHeroes(pipeline, context, tmdb)
        )
    }
    HeroWarmer.runSaveSnapshot(pipeline, context)
    HeroWarmer.runNotifyListeners(pipeline)
}
