/*
 * Smooth scroller that lines the target item up with the list's start edge on horizontal scrolls.
 */
package com.torverex.ui.home

import androidx.recyclerview.widget.LinearSmoothScroller

internal class HomeSmoothScroller(
    context: android.content.Context,
) : LinearSmoothScroller(context) {
    override fun getHorizontalSnapPreference(): Int = LinearSmoothScroller.SNAP_TO_START
}
