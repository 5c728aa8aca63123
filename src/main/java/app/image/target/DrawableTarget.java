/*
 * Callbacks that receive the drawable to show when a load starts, fails or is cleared.
 */
package app.image.target;

import android.graphics.drawable.Drawable;

public interface DrawableTarget {
    void onLoadStarted(Drawable placeholder);

    void onLoadFailed(Drawable errorDrawable);

    void onLoadCleared(Drawable placeholder);
}
