/*
 * Binds the scroll-form layout: two LinearLayouts, a loading bar, a title and a message under a
 * ScrollView root. inflate builds LayoutIds.scrollForm and hands it to bind, which finds each
 * child by id and throws a NullPointerException naming the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class ScrollFormBinding {
public final TextView titleText;

public final LinearLayout leftLayout;

public final LinearLayout rightLayout;

public final ProgressBar loadingBar;

public final TextView messageText;

/**
 * A ScrollView, because bind casts the root to that class. Adding children to leftLayout or
 * rightLayout changes the scrolled content, not the root.
 */
private final ScrollView rootView;

private ScrollFormBinding(
        final ScrollView rootView,
        final LinearLayout leftLayout,
        final LinearLayout rightLayout,
        final ProgressBar loadingBar,
        final TextView titleText,
        final TextView messageText
) {
    this.rootView = rootView;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.loadingBar = loadingBar;
    this.titleText = titleText;
    this.messageText = messageText;
}

public ScrollView getRoot() {
    return this.rootView;
}

public static ScrollFormBinding inflate(final LayoutInflater inflater) {
return inflate(inflater, (ViewGroup) null, false);
}

public static ScrollFormBinding inflate(
        final LayoutInflater inflater,
        final ViewGroup parent,
        final boolean attachToParent
) {
    // Inflates unattached, using the parent only for layout params. The manual addView needs a
    // non-null parent when attachToParent is true.
    final View root = inflater.inflate(LayoutIds.scrollForm, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

public static ScrollFormBinding bind(final View rootView) {
int viewId;

// The left layout is checked first, then the right layout, loading bar, title and message. Only
// the first missing id is named in the exception.
viewId = ViewIds.leftLayout;
final LinearLayout leftLayoutView = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
if (leftLayoutView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.rightLayout;
final LinearLayout rightLayoutView = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
if (rightLayoutView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

// The loading bar and title use ids with a form prefix, while messageText uses the plain
// messageText id.
viewId = ViewIds.formLoadingBar;
final ProgressBar loadingBarView = (ProgressBar) ViewBindings.findChildViewById(rootView, viewId);
if (loadingBarView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.formTitleText;
final TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, viewId);
if (titleTextView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.messageText;
final TextView messageTextView = (TextView) ViewBindings.findChildViewById(rootView, viewId);
if (messageTextView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

    // The root cast runs after all lookups. The two LinearLayouts and the two TextViews are
    // matched by position, so swapping either pair would compile but mislabel the views.
    return new ScrollFormBinding(
            (ScrollView) rootView,
            leftLayoutView,
            rightLayoutView,
            loadingBarView,
            titleTextView,
            messageTextView
    );
}
}
