/*
 * Function object that builds a new TmdbRepository on every invoke call.
 */
package com.torverex.ui.home

import com.torverex.tmdb.TmdbRepository

internal object TmdbRepositoryFactory : () -> TmdbRepository {
    override fun invoke(): TmdbRepository = TmdbRepository()
}
