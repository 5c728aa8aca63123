package com.torverex.ui.home

import com.torverex.tmdb.TmdbRepository

/**
 * Each call builds a new TmdbRepository; nothing is cached here.
 */
private object TmdbRepositoryFactory : () -> TmdbRepository {
    override fun invoke(): TmdbRepository = TmdbRepository()
}
