/*
 * Outline provider that gives a view a rounded rectangle covering its whole current width and
 * height, with a corner radius in pixels fixed at construction; views clip to it once
 * clipToOutline is set.
 */
package app.player;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import kotlin.jvm.internal.Intrinsics;

public final class RoundedOutlineProvider extends ViewOutlineProvider {
    final float radius;

    RoundedOutlineProvider(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View v, Outline outline) {
        Intrinsics.checkNotNullParameter(v, "v");
        Intrinsics.checkNotNullParameter(outline, "outline");
        // The size is read at each call, so the outline follows the view's current width and
        // height.
        outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), this.radius);
    }
}
