/*
 * Holds typed references to the nine required child views of the buttons-progress layout, plus its
 * LinearLayout root. A caller either inflates, which builds the tree from
 * LayoutIds.buttonsProgress and can add it to a parent, or binds a tree it already has. Both paths
 * end in bind, which looks up each child by id and throws on the first one it cannot find. The
 * fields are final, so one instance stays tied to the single view tree it was bound to.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.res.LayoutIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class ButtonsProgressBinding {
public final LinearLayout innerLayout;

public final ProgressBar progressBar;

public final TextView textOne;

public final AppCompatButton rightButton;

public final LinearLayout footerLayout;

public final TextView textFour;

public final AppCompatButton leftButton;

public final TextView textTwo;

public final TextView textThree;

/**
 * Kept private and handed out only through getRoot. It is typed as LinearLayout because bind casts
 * the root it is given to that class.
 */
private final LinearLayout rootView;

/**
 * Private, so instances come only from bind. By then every child argument has passed bind's null
 * check.
 */
private ButtonsProgressBinding(
        final LinearLayout rootView,
        final AppCompatButton leftButton,
        final AppCompatButton rightButton,
        final TextView textOne,
        final TextView textTwo,
        final TextView textThree,
        final TextView textFour,
        final LinearLayout innerLayout,
        final ProgressBar progressBar,
        final LinearLayout footerLayout
) {
    this.rootView = rootView;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.innerLayout = innerLayout;
    this.progressBar = progressBar;
    this.footerLayout = footerLayout;
}

public LinearLayout getRoot() {
    return this.rootView;
}

/**
 * With no parent, the inflater has no container to build layout params from, so the root's own
 * layout_ attributes are not applied until someone adds it to a parent.
 */
public static ButtonsProgressBinding inflate(final LayoutInflater inflater) {
return inflate(inflater, (ViewGroup) null, false);
}

public static ButtonsProgressBinding inflate(
        final LayoutInflater inflater,
        final ViewGroup parent,
        final boolean attachToParent
) {
    // Passing the parent with attach set to false lets the inflater build layout params from the
    // parent without attaching the view. Attaching is done by hand below, so root is always the
    // inflated layout root and not the parent.
    final View root = inflater.inflate(LayoutIds.buttonsProgress, parent, false);
    // A true flag needs a non-null parent; with a null parent, addView throws a
    // NullPointerException.
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

public static ButtonsProgressBinding bind(final View rootView) {
int viewId;

// Lookups run in this fixed order. If several ids are absent, only the first one checked, here
// leftButton, is named in the exception.
viewId = ViewIds.leftButton;
final AppCompatButton leftButtonView = (AppCompatButton) ViewBindings.findChildViewById(rootView, viewId);
if (leftButtonView == null) {
// getResourceName turns the int id into the readable package:id/entry form for the message. It is
// called only on failure, so a successful bind does no name lookup.
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.rightButton;
final AppCompatButton rightButtonView = (AppCompatButton) ViewBindings.findChildViewById(rootView, viewId);
if (rightButtonView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.textOne;
final TextView textOneView = (TextView) ViewBindings.findChildViewById(rootView, viewId);
if (textOneView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.textTwo;
final TextView textTwoView = (TextView) ViewBindings.findChildViewById(rootView, viewId);
if (textTwoView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.textThree;
final TextView textThreeView = (TextView) ViewBindings.findChildViewById(rootView, viewId);
if (textThreeView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.textFour;
final TextView textFourView = (TextView) ViewBindings.findChildViewById(rootView, viewId);
if (textFourView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.innerLayout;
final LinearLayout innerLayoutView = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
if (innerLayoutView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

// This progress bar and the footer use ids with a buttons prefix (buttonsProgressBar,
// buttonsFooterLayout), while their fields drop the prefix.
viewId = ViewIds.buttonsProgressBar;
final ProgressBar progressBarView = (ProgressBar) ViewBindings.findChildViewById(rootView, viewId);
if (progressBarView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.buttonsFooterLayout;
final LinearLayout footerLayoutView = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
if (footerLayoutView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

    // The root cast runs last, so a root that is not a LinearLayout throws ClassCastException only
    // after every child was found. Arguments match the constructor by position, so swapping two of
    // the four TextViews would still compile and would silently mislabel the views.
    return new ButtonsProgressBinding(
            (LinearLayout) rootView,
            leftButtonView,
            rightButtonView,
            textOneView,
            textTwoView,
            textThreeView,
            textFourView,
            innerLayoutView,
            progressBarView,
            footerLayoutView
    );
}
}
