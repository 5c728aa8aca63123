/*
 * Callable that opens HotActivity from the held home activity when invoked.
 */
package com.torverex.ui.home

import com.torverex.ui.hot.HotActivity

internal class OpenHotAction(
    private val activity: HomeActivity,
) : () -> Unit {
    override fun invoke() {
        HotActivity.start(activity)
    }
}
