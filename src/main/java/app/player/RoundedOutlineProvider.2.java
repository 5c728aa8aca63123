package app.player;

import E3.k_2;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Sets a rounded rectangle that covers the whole view. The width and height are read on every
 * call, so the outline follows the view's current size.
 */
public final class RoundedOutlineProvider extends ViewOutlineProvider {
    final float radius;

    RoundedOutlineProvider(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        k_2.e(view, "view");
        k_2.e(outline, "outline");
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), this.radius);
    }
}
