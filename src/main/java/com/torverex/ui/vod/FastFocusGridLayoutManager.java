/*
 * Grid layout manager that passes every child-rectangle request to the standard grid behaviour,
 * only forcing its immediate flag to true; otherwise it is built and used exactly like a
 * GridLayoutManager with a span count.
 */
package com.torverex.ui.vod;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class FastFocusGridLayoutManager extends GridLayoutManager {
    // Always jump to the focused child instead of smooth-scrolling to it.
    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        return super.requestChildRectangleOnScreen(parent, child, rect, true, focusedChildVisible);
    }

    public FastFocusGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
