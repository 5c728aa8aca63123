/*
 * Gathers fifteen required child views of the profile-card layout under a ConstraintLayout root:
 * three buttons, a card, four images, a progress bar and six labels. inflate builds
 * LayoutIds.profileCard and can attach it to a parent, then hands the tree to bind. bind resolves
 * every id in a fixed order and throws a NullPointerException naming the first missing one, before
 * any instance exists. The constructor also copies the four images into alias fields that name the
 * same objects.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import app.res.LayoutIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class ProfileCardBinding {
public final ImageView iconOne;

public final MaterialCardView cardView;

public final TextView labelOne;

public final AppCompatButton secondButton;

public final ImageView iconTwo;

public final ImageView iconThree;

public final TextView labelTwo;

public final AppCompatButton firstButton;

public final ImageView iconFour;

public final TextView labelThree;

public final ProgressBar progressBar;

public final TextView labelFour;

public final TextView labelFive;

public final TextView labelSix;

public final AppCompatButton thirdButton;

// The detail screen reads the four images under these names.
public final ImageView imageBackdrop;
public final ImageView imagePoster;
public final ImageView imagePlatform;
public final ImageView imageTitleLogo;

/**
 * A ConstraintLayout, because bind casts the root to that class. Any other root class throws
 * ClassCastException at the end of bind.
 */
private final ConstraintLayout rootView;

/**
 * Private: reachable only from bind, after all fifteen children were found.
 */
private ProfileCardBinding(
        final ConstraintLayout rootView,
        final AppCompatButton firstButton,
        final AppCompatButton secondButton,
        final AppCompatButton thirdButton,
        final MaterialCardView cardView,
        final ImageView iconOne,
        final ImageView iconTwo,
        final ImageView iconThree,
        final ImageView iconFour,
        final ProgressBar progressBar,
        final TextView labelOne,
        final TextView labelTwo,
        final TextView labelThree,
        final TextView labelFour,
        final TextView labelFive,
        final TextView labelSix
) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.cardView = cardView;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.iconFour = iconFour;
    this.progressBar = progressBar;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.labelSix = labelSix;
    // The image aliases map by position: iconOne is imageBackdrop, iconTwo is imagePoster,
    // iconThree is imagePlatform and iconFour is imageTitleLogo. Changing the icon argument order
    // moves the aliases with it.
    this.imageBackdrop = iconOne;
    this.imagePoster = iconTwo;
    this.imagePlatform = iconThree;
    this.imageTitleLogo = iconFour;
}

public ConstraintLayout getRoot() {
    return this.rootView;
}

public static ProfileCardBinding inflate(final LayoutInflater inflater) {
return inflate(inflater, (ViewGroup) null, false);
}

public static ProfileCardBinding inflate(
        final LayoutInflater inflater,
        final ViewGroup parent,
        final boolean attachToParent
) {
    // The parent, if given, only sets layout params during inflation. Attaching happens below and
    // needs a non-null parent when attachToParent is true.
    final View root = inflater.inflate(LayoutIds.profileCard, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

public static ProfileCardBinding bind(final View rootView) {
int viewId;

// Lookup order is the three buttons, the card, the four icons, the progress bar and then the six
// labels. Only the first absent id in this order appears in the exception.
viewId = ViewIds.firstButton;
final AppCompatButton firstButtonView = (AppCompatButton) ViewBindings.findChildViewById(rootView, viewId);
if (firstButtonView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.secondButton;
final AppCompatButton secondButtonView = (AppCompatButton) ViewBindings.findChildViewById(rootView, viewId);
if (secondButtonView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.thirdButton;
final AppCompatButton thirdButtonView = (AppCompatButton) ViewBindings.findChildViewById(rootView, viewId);
if (thirdButtonView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

// findChildViewById searches the whole subtree below the root. Icons and labels are found the same
// way whether or not they sit inside this card.
viewId = ViewIds.cardView;
final MaterialCardView cardViewView = (MaterialCardView) ViewBindings.findChildViewById(rootView, viewId);
if (cardViewView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.iconOne;
final ImageView iconOneView = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
if (iconOneView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.iconTwo;
final ImageView iconTwoView = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
if (iconTwoView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.iconThree;
final ImageView iconThreeView = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
if (iconThreeView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.iconFour;
final ImageView iconFourView = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
if (iconFourView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

// The progress bar uses the profileProgressBar id, not the plain progressBar id.
viewId = ViewIds.profileProgressBar;
final ProgressBar progressBarView = (ProgressBar) ViewBindings.findChildViewById(rootView, viewId);
if (progressBarView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

// The six labels are looked up one by one. A view with one of these ids that is not a TextView
// makes the cast throw ClassCastException.
viewId = ViewIds.labelOne;
final TextView labelOneView = (TextView) ViewBindings.findChildViewById(rootView, viewId);
if (labelOneView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.labelTwo;
final TextView labelTwoView = (TextView) ViewBindings.findChildViewById(rootView, viewId);
if (labelTwoView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.labelThree;
final TextView labelThreeView = (TextView) ViewBindings.findChildViewById(rootView, viewId);
if (labelThreeView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.labelFour;
final TextView labelFourView = (TextView) ViewBindings.findChildViewById(rootView, viewId);
if (labelFourView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.labelFive;
final TextView labelFiveView = (TextView) ViewBindings.findChildViewById(rootView, viewId);
if (labelFiveView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.labelSix;
final TextView labelSixView = (TextView) ViewBindings.findChildViewById(rootView, viewId);
if (labelSixView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

    // Arguments are matched by position, with four ImageViews and six TextViews in a row. Swapping
    // two of the same type compiles but mislabels the views, and for the icons it also mislabels
    // the aliases.
    return new ProfileCardBinding(
            (ConstraintLayout) rootView,
            firstButtonView,
            secondButtonView,
            thirdButtonView,
            cardViewView,
            iconOneView,
            iconTwoView,
            iconThreeView,
            iconFourView,
            progressBarView,
            labelOneView,
            labelTwoView,
            labelThreeView,
            labelFourView,
            labelFiveView,
            labelSixView
    );
}
}
