/*
 * A drawable target backed by a view, which exposes the view it draws into.
 */
package app.image.target;

import android.view.View;

public interface ViewTarget extends DrawableTarget {
    View getView();
}
