package com.torverex.ui.player;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that caps its measured height at the {@code android:maxHeight}
 * attribute. Android's ScrollView doesn't honour maxHeight by itself, so this
 * subclass intercepts onMeasure and replaces a taller or unbounded
 * heightMeasureSpec with an AT_MOST spec of that size.
 */
public final class MaxHeightScrollView extends ScrollView {
    private int maxHeight;

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Integer.MAX_VALUE is the "no cap" sentinel and also the fallback when the attribute is
        // absent.
        this.maxHeight = Integer.MAX_VALUE;
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxHeight});
        this.maxHeight = a.getDimensionPixelSize(0, Integer.MAX_VALUE);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = heightMeasureSpec;
        int maxH = this.maxHeight;
        // A parent that offers no more than the cap keeps its own spec.
        if (maxH != Integer.MAX_VALUE && (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED
                || View.MeasureSpec.getSize(heightMeasureSpec) > maxH)) {
            height = View.MeasureSpec.makeMeasureSpec(maxH, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, height);
    }
}
