/*
 * Binds the two-button layout: inflate builds LayoutIds.twoButton, and bind finds its first and
 * second AppCompatButton by id and stores them with the LinearLayout root. A missing button makes
 * bind throw a NullPointerException with its resource name.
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

public final class TwoButtonBinding {
public final AppCompatButton secondButton;

public final AppCompatButton firstButton;

private final LinearLayout rootView;

private TwoButtonBinding(
        final LinearLayout rootView,
        final AppCompatButton firstButton,
        final AppCompatButton secondButton
) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
}

public LinearLayout getRoot() {
    return this.rootView;
}

public static TwoButtonBinding inflate(final LayoutInflater inflater) {
return inflate(inflater, (ViewGroup) null, false);
}

public static TwoButtonBinding inflate(
        final LayoutInflater inflater,
        final ViewGroup parent,
        final boolean attachToParent
) {
    // The parent only supplies layout params here. Attaching is done by hand below and needs a
    // non-null parent when attachToParent is true.
    final View root = inflater.inflate(LayoutIds.twoButton, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

public static TwoButtonBinding bind(final View rootView) {
int viewId;

// The ids carry the twoButton prefix. The first button is checked first, so it is the one named
// when both are absent.
viewId = ViewIds.twoButtonFirstButton;
final AppCompatButton firstButtonView = (AppCompatButton) ViewBindings.findChildViewById(rootView, viewId);
if (firstButtonView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.twoButtonSecondButton;
final AppCompatButton secondButtonView = (AppCompatButton) ViewBindings.findChildViewById(rootView, viewId);
if (secondButtonView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

    // A non-LinearLayout root throws ClassCastException here. The two buttons share a type, so
    // swapping them compiles but exchanges the fields.
    return new TwoButtonBinding(
            (LinearLayout) rootView,
            firstButtonView,
            secondButtonView
    );
}
}
