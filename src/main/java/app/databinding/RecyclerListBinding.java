/*
 * Binds the recycler-list layout: an image, two RecyclerViews and a title and subtitle under a
 * FrameLayout root. inflate builds LayoutIds.recyclerList and passes it to bind, which resolves
 * each id in order and throws on the first missing view. Two alias fields share objects with the
 * two lists.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class RecyclerListBinding {
public final TextView titleText;

public final ImageView imageView;

public final TextView subtitleText;

public final RecyclerView secondList;

public final RecyclerView firstList;

// The season picker reads the episode and season lists under these names.
public final RecyclerView recyclerEpisodes;
public final RecyclerView recyclerSeasons;

/**
 * Typed FrameLayout to match the cast in bind. Any other root class throws ClassCastException.
 */
private final FrameLayout rootView;

private RecyclerListBinding(
        final FrameLayout rootView,
        final ImageView imageView,
        final RecyclerView firstList,
        final RecyclerView secondList,
        final TextView titleText,
        final TextView subtitleText
) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.firstList = firstList;
    this.secondList = secondList;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    // recyclerEpisodes is the same object as firstList, and recyclerSeasons is the same object as
    // secondList. An adapter set through either name drives the one list.
    this.recyclerEpisodes = firstList;
    this.recyclerSeasons = secondList;
}

public FrameLayout getRoot() {
    return this.rootView;
}

public static RecyclerListBinding inflate(final LayoutInflater inflater) {
return inflate(inflater, (ViewGroup) null, false);
}

public static RecyclerListBinding inflate(
        final LayoutInflater inflater,
        final ViewGroup parent,
        final boolean attachToParent
) {
    // Inflates unattached so the parent only provides layout params. A true attachToParent with a
    // null parent throws at addView.
    final View root = inflater.inflate(LayoutIds.recyclerList, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

public static RecyclerListBinding bind(final View rootView) {
int viewId;

// Order is image, first list, second list, title, subtitle. When several ids are missing, the
// first in this order is the one reported.
viewId = ViewIds.imageView;
final ImageView imageViewView = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
if (imageViewView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.firstList;
final RecyclerView firstListView = (RecyclerView) ViewBindings.findChildViewById(rootView, viewId);
if (firstListView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.secondList;
final RecyclerView secondListView = (RecyclerView) ViewBindings.findChildViewById(rootView, viewId);
if (secondListView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

// The title and subtitle use ids with a list prefix, while their fields drop it.
viewId = ViewIds.listTitleText;
final TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, viewId);
if (titleTextView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.listSubtitleText;
final TextView subtitleTextView = (TextView) ViewBindings.findChildViewById(rootView, viewId);
if (subtitleTextView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

    // Both lists are RecyclerViews. Swapping their arguments would compile, exchange the fields,
    // and with them the episode and season aliases.
    return new RecyclerListBinding(
            (FrameLayout) rootView,
            imageViewView,
            firstListView,
            secondListView,
            titleTextView,
            subtitleTextView
    );
}
}
