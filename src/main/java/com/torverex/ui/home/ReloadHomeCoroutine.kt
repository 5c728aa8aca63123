/*
 * Reloading the home screen here only re-resolves the default channel.
 */
package com.torverex.ui.home

internal suspend fun HomeActivity.reloadHome() {
    resolveDefaultChannelOf(this)
}
