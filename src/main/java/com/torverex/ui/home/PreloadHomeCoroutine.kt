/*
 * Fills the movie, series and kids hero caches in three concurrent jobs on the receiver scope, and
 * each job saves a snapshot and notifies listeners once its own cache is done.
 */
package com.torverex.ui.home

import android.content.Context
import com.torverex.tmdb.TmdbRepository
import com.torverex.vod.VodRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun CoroutineScope.preloadHome(
    context: Context,
    vodRepo: VodRepository,
    tmdb: TmdbRepository,
) {
    // Waits for any running refresh to finish, and loads nothing if the home is then already
    // ready.
    HeroWarmer.getRefreshJob()?.join()
    if (HeroWarmer.isReady()) return

    launch {
        val pipeline = HeroWarmer.instance
        // If the load throws, the setter is skipped, but the snapshot and listeners still run.
        runCatching {
            pipeline.setMoviesCache(
                HeroWarmer.runMovieHeroes(pipeline, vodRepo, tmdb)
            )
        }
        HeroWarmer.runSaveSnapshot(pipeline, context)
        HeroWarmer.runNotifyListeners(pipeline)
    }
    launch {
        val pipeline = HeroWarmer.instance
        runCatching {
            pipeline.setSeriesCache(
                HeroWarmer.runSeriesHeroes(pipeline, vodRepo, tmdb)
            )
        }
        HeroWarmer.runSaveSnapshot(pipeline, context)
        HeroWarmer.runNotifyListeners(pipeline)
    }
    launch {
        val pipeline = HeroWarmer.instance
        runCatching {
            pipeline.setKidsCache(
                HeroWarmer.runKidsHeroes(pipeline, vodRepo, tmdb)
            )
        }
        HeroWarmer.runSaveSnapshot(pipeline, context)
        HeroWarmer.runNotifyListeners(pipeline)
    }
}
