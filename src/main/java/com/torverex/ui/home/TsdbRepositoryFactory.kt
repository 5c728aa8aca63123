package com.torverex.ui.home

import com.torverex.tsdb.TsdbRepository

/**
 * Each call builds a new TsdbRepository; nothing is cached here.
 */
private object TsdbRepositoryFactory : () -> TsdbRepository {
    override fun invoke(): TsdbRepository = TsdbRepository()
}
