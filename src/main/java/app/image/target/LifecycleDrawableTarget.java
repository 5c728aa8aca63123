/*
 * Shows placeholder, error and cleared drawables through the abstract getDrawable and setDrawable
 * methods. An Animatable drawable runs only while the observed lifecycle is started. The lifecycle
 * callbacks set the started flag. Each drawable swap stops the old animation, installs the new
 * drawable, and then starts or stops it to match that flag.
 */
package app.image.target;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import coil.transition.TransitionTarget;

public abstract class LifecycleDrawableTarget implements ViewTarget, TransitionTarget, DefaultLifecycleObserver {
    /**
     * Set by onStart and cleared by onStop; it is false until the first onStart, so drawables set
     * before that stay stopped.
     */
    private boolean started;

    @Override
    public void onLoadStarted(Drawable placeholder) {
        updateDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        updateDrawable(errorDrawable);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        updateDrawable(placeholder);
    }

    protected final void startOrStopAnimation() {
        Drawable it = getDrawable();
        Animatable animatable = it instanceof Animatable ? (Animatable) it : null;
        if (animatable == null) {
            return;
        }
        if (started) {
            animatable.start();
        } else {
            animatable.stop();
        }
    }

    /**
     * The outgoing drawable is stopped before the swap so its animation does not keep running
     * after it is replaced; the incoming one then follows the started flag.
     */
    protected final void updateDrawable(Drawable drawable) {
        Drawable it = getDrawable();
        Animatable animatable = it instanceof Animatable ? (Animatable) it : null;
        if (animatable != null) {
            animatable.stop();
        }
        setDrawable(drawable);
        startOrStopAnimation();
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        started = true;
        startOrStopAnimation();
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        started = false;
        startOrStopAnimation();
    }

    @Override
    public abstract Drawable getDrawable();

    public abstract void setDrawable(Drawable drawable);
}
