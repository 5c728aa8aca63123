/*
 * Uses one ImageView as the drawable holder for LifecycleDrawableTarget, reading and writing that
 * view's image drawable. Two targets are equal only when they wrap equal views, and the hash code
 * comes from the same view.
 */
package app.image.target;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewTarget extends LifecycleDrawableTarget {
    private final ImageView imageView;

    public ImageViewTarget(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ImageViewTarget)) {
            return false;
        }
        // Equality follows the wrapped view, so it stays consistent with hashCode below, which is
        // built from that view too.
        return Intrinsics.areEqual(getView(), ((ImageViewTarget) other).getView());
    }

    @Override
    public Drawable getDrawable() {
        return getView().getDrawable();
    }

    @Override
    public int hashCode() {
        return getView().hashCode();
    }

    @Override
    public void setDrawable(Drawable drawable) {
        getView().setImageDrawable(drawable);
    }

    @Override
    public ImageView getView() {
        return imageView;
    }
}
