/*
 * Function object that builds a new TsdbRepository on every invoke call.
 */
package com.torverex.ui.home

import com.torverex.tsdb.TsdbRepository

internal object TsdbRepositoryFactory : () -> TsdbRepository {
    override fun invoke(): TsdbRepository = TsdbRepository()
}
