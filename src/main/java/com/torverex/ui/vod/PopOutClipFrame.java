/*
 * Frame that clips its children's drawing to a circle inset 2dp from its shorter side, merged with
 * an equally wide column running from the circle's centre far above the top edge.
 */
package com.torverex.ui.vod;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class PopOutClipFrame extends FrameLayout {
    private final Path clipPath;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The path stays empty until the first size change, so children draw unclipped until then.
        if (this.clipPath.isEmpty()) {
            super.dispatchDraw(canvas);
            return;
        }
        int n = canvas.save();
        canvas.clipPath(this.clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(n);
    }

    // Clip to a circle plus a column above it, so children can pop out over the top edge.
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float m = 2 * getResources().getDisplayMetrics().density;
        // E.g. w=200, h=300 at density 2: m=4, r=96, circle centred at (100,150), column spanning
        // x 4..196 down to y 150.
        float r = (Math.min(w, h) / 2.0f) - m;
        float cx = w / 2.0f;
        float cy = h / 2.0f;
        this.clipPath.reset();
        this.clipPath.addRect(cx - r, -4000.0f, cx + r, cy, Path.Direction.CW);
        this.clipPath.addCircle(cx, cy, r, Path.Direction.CW);
    }

    public PopOutClipFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.clipPath = new Path();
    }
}
