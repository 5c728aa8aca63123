/*
 * Binds the pair-button layout: inflate builds LayoutIds.pairButton, and bind finds its left and
 * right AppCompatButton children by id and stores them with the LinearLayout root. Either missing
 * button makes bind throw a NullPointerException naming its id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import app.res.LayoutIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class PairButtonBinding {
public final AppCompatButton leftButton;

public final AppCompatButton rightButton;

private final LinearLayout rootView;

private PairButtonBinding(
        final LinearLayout rootView,
        final AppCompatButton leftButton,
        final AppCompatButton rightButton
) {
    this.rootView = rootView;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
}

public LinearLayout getRoot() {
    return this.rootView;
}

public static PairButtonBinding inflate(final LayoutInflater inflater) {
return inflate(inflater, (ViewGroup) null, false);
}

public static PairButtonBinding inflate(
        final LayoutInflater inflater,
        final ViewGroup parent,
        final boolean attachToParent
) {
    // Inflates unattached so the parent only supplies layout params. Attaching by hand keeps root
    // as the layout's own root, and a true flag needs a non-null parent.
    final View root = inflater.inflate(LayoutIds.pairButton, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

public static PairButtonBinding bind(final View rootView) {
int viewId;

// The ids carry the pair prefix. The left button is checked first, so it is the one reported when
// both are absent.
viewId = ViewIds.pairLeftButton;
final AppCompatButton leftButtonView = (AppCompatButton) ViewBindings.findChildViewById(rootView, viewId);
if (leftButtonView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.pairRightButton;
final AppCompatButton rightButtonView = (AppCompatButton) ViewBindings.findChildViewById(rootView, viewId);
if (rightButtonView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

    // The root cast throws ClassCastException for a non-LinearLayout root. Both buttons share a
    // type, so swapping the arguments would compile but exchange the fields.
    return new PairButtonBinding(
            (LinearLayout) rootView,
            leftButtonView,
            rightButtonView
    );
}
}
