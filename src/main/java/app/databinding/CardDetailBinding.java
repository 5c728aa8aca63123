/*
 * Collects twelve required child views of the card-detail layout under a ConstraintLayout root:
 * two cards, text views, an image frame with two images, a loading bar, a RecyclerView and a
 * footer. inflate builds LayoutIds.cardDetail and can attach it to a parent, then calls bind. bind
 * resolves each id in turn and throws a NullPointerException naming the first missing one. The
 * constructor also fills four alias fields that share objects with the main fields, so both sets
 * always point to the same views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import app.res.LayoutIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class CardDetailBinding {
public final ProgressBar loadingBar;

public final ImageView iconImage;

public final TextView titleText;

public final TextView subtitleText;

public final FrameLayout imageFrame;

public final ImageView thumbImage;

public final MaterialCardView topCard;

public final RecyclerView recyclerView;

public final TextView valueText;

public final LinearLayout footerLayout;

public final TextView footerText;

public final MaterialCardView bottomCard;

// The sports screen reads the two poster cards and their images under these names.
public final MaterialCardView cardPosterTop;
public final MaterialCardView cardPosterBottom;
public final ImageView posterTop;
public final ImageView posterBottom;

/**
 * Typed ConstraintLayout because bind casts the root to that class. A different root class makes
 * bind throw ClassCastException.
 */
private final ConstraintLayout rootView;

/**
 * Private: only bind creates instances, after each of the twelve children has passed its null
 * check.
 */
private CardDetailBinding(
        final ConstraintLayout rootView,
        final MaterialCardView topCard,
        final MaterialCardView bottomCard,
        final TextView titleText,
        final TextView subtitleText,
        final TextView valueText,
        final FrameLayout imageFrame,
        final ImageView iconImage,
        final ImageView thumbImage,
        final ProgressBar loadingBar,
        final RecyclerView recyclerView,
        final LinearLayout footerLayout,
        final TextView footerText
) {
    this.rootView = rootView;
    this.topCard = topCard;
    this.bottomCard = bottomCard;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
    this.imageFrame = imageFrame;
    this.iconImage = iconImage;
    this.thumbImage = thumbImage;
    this.loadingBar = loadingBar;
    this.recyclerView = recyclerView;
    this.footerLayout = footerLayout;
    this.footerText = footerText;
    // The aliases are plain reference copies. cardPosterTop and cardPosterBottom are topCard and
    // bottomCard, posterTop is iconImage, and posterBottom is thumbImage. Reordering these
    // assignments or the constructor arguments changes which view each alias names.
    this.cardPosterTop = topCard;
    this.cardPosterBottom = bottomCard;
    this.posterTop = iconImage;
    this.posterBottom = thumbImage;
}

public ConstraintLayout getRoot() {
    return this.rootView;
}

public static CardDetailBinding inflate(final LayoutInflater inflater) {
return inflate(inflater, (ViewGroup) null, false);
}

public static CardDetailBinding inflate(
        final LayoutInflater inflater,
        final ViewGroup parent,
        final boolean attachToParent
) {
    // The parent, if any, only supplies layout params here. Attaching happens below, so bind
    // always receives the inflated root.
    final View root = inflater.inflate(LayoutIds.cardDetail, parent, false);
    // Requires a non-null parent when true. The one-argument overload passes null with false, so
    // it never reaches addView.
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

public static CardDetailBinding bind(final View rootView) {
int viewId;

// Checked in a fixed order, starting with the two cards. When several ids are absent, the
// exception names only the first one in this sequence.
viewId = ViewIds.topCard;
final MaterialCardView topCardView = (MaterialCardView) ViewBindings.findChildViewById(rootView, viewId);
if (topCardView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.bottomCard;
final MaterialCardView bottomCardView = (MaterialCardView) ViewBindings.findChildViewById(rootView, viewId);
if (bottomCardView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.titleText;
final TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, viewId);
if (titleTextView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.subtitleText;
final TextView subtitleTextView = (TextView) ViewBindings.findChildViewById(rootView, viewId);
if (subtitleTextView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.valueText;
final TextView valueTextView = (TextView) ViewBindings.findChildViewById(rootView, viewId);
if (valueTextView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

// findChildViewById searches every descendant of the root, not only its direct children. The frame
// and the two images are therefore found on their own, whatever their nesting.
viewId = ViewIds.imageFrame;
final FrameLayout imageFrameView = (FrameLayout) ViewBindings.findChildViewById(rootView, viewId);
if (imageFrameView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.iconImage;
final ImageView iconImageView = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
if (iconImageView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.thumbImage;
final ImageView thumbImageView = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
if (thumbImageView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.loadingBar;
final ProgressBar loadingBarView = (ProgressBar) ViewBindings.findChildViewById(rootView, viewId);
if (loadingBarView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

// Only the view is located here. No adapter or layout manager is attached, so the list shows
// nothing until the caller sets them.
viewId = ViewIds.recyclerView;
final RecyclerView recyclerViewView = (RecyclerView) ViewBindings.findChildViewById(rootView, viewId);
if (recyclerViewView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.footerLayout;
final LinearLayout footerLayoutView = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
if (footerLayoutView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.footerText;
final TextView footerTextView = (TextView) ViewBindings.findChildViewById(rootView, viewId);
if (footerTextView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

    // Arguments are matched by position. Swapping iconImage and thumbImage, or any two of the five
    // TextViews, would still compile but would bind the wrong views and move the poster aliases
    // with them.
    return new CardDetailBinding(
            (ConstraintLayout) rootView,
            topCardView,
            bottomCardView,
            titleTextView,
            subtitleTextView,
            valueTextView,
            imageFrameView,
            iconImageView,
            thumbImageView,
            loadingBarView,
            recyclerViewView,
            footerLayoutView,
            footerTextView
    );
}
}
