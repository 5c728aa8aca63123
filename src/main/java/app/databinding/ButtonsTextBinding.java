/*
 * Binds the two-button text layout. inflate builds LayoutIds.buttonsText and passes the tree to
 * bind, which finds the left button, the right button and the text view by id and stores them with
 * the LinearLayout root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.res.LayoutIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class ButtonsTextBinding {
public final TextView textView;

public final AppCompatButton leftButton;

public final AppCompatButton rightButton;

// The remove-confirm dialog reads the views as text, cancel and ok.
public final TextView text;
public final AppCompatButton cancel;
public final AppCompatButton ok;

private final LinearLayout rootView;

private ButtonsTextBinding(
        final LinearLayout rootView,
        final AppCompatButton leftButton,
        final AppCompatButton rightButton,
        final TextView textView
) {
    this.rootView = rootView;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.textView = textView;
    // text, cancel and ok point to the same objects as textView, leftButton and rightButton. Text
    // or a listener set through either name lands on the one view.
    this.text = textView;
    this.cancel = leftButton;
    this.ok = rightButton;
}

public LinearLayout getRoot() {
    return this.rootView;
}

public static ButtonsTextBinding inflate(final LayoutInflater inflater) {
return inflate(inflater, (ViewGroup) null, false);
}

public static ButtonsTextBinding inflate(
        final LayoutInflater inflater,
        final ViewGroup parent,
        final boolean attachToParent
) {
    // Inflates without attaching so the parent only supplies layout params. A true attachToParent
    // with a null parent throws at addView.
    final View root = inflater.inflate(LayoutIds.buttonsText, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

public static ButtonsTextBinding bind(final View rootView) {
int viewId;

// Both button ids carry the buttonsText prefix, while the text view uses the plain textView id. If
// both buttons are missing, only the left one is reported, because it is checked first.
viewId = ViewIds.buttonsTextLeftButton;
final AppCompatButton leftButtonView = (AppCompatButton) ViewBindings.findChildViewById(rootView, viewId);
if (leftButtonView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.buttonsTextRightButton;
final AppCompatButton rightButtonView = (AppCompatButton) ViewBindings.findChildViewById(rootView, viewId);
if (rightButtonView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.textView;
final TextView textViewView = (TextView) ViewBindings.findChildViewById(rootView, viewId);
if (textViewView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

    // Arguments follow the constructor order (left, right, text), not the order the fields are
    // declared in. The cast fails with ClassCastException if the root is not a LinearLayout.
    return new ButtonsTextBinding(
            (LinearLayout) rootView,
            leftButtonView,
            rightButtonView,
            textViewView
    );
}
}
