/*
 * Binds the keyboard-input layout: two buttons, two NoImeEditText inputs, an AppNumericKeyboard
 * and a message text under a LinearLayout root. inflate builds LayoutIds.keyboardInput and passes
 * the tree to bind, which resolves each id in order and throws on the first missing view. Two
 * alias fields share objects with the two inputs.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.torverex.ui.keyboard.AppNumericKeyboard;
import com.torverex.ui.keyboard.NoImeEditText;

import app.res.LayoutIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class KeyboardInputBinding {
public final AppCompatButton firstButton;

public final NoImeEditText firstInput;

public final NoImeEditText secondInput;

public final AppNumericKeyboard keyboard;

public final AppCompatButton secondButton;

public final TextView messageText;

// The PIN dialog reads the two inputs under these names.
public final NoImeEditText editNewPin;
public final NoImeEditText editNewPinConfirm;

/**
 * Exposed through getRoot. It is a LinearLayout because bind casts the root to that class.
 */
private final LinearLayout rootView;

private KeyboardInputBinding(
        final LinearLayout rootView,
        final AppCompatButton firstButton,
        final AppCompatButton secondButton,
        final NoImeEditText firstInput,
        final NoImeEditText secondInput,
        final AppNumericKeyboard keyboard,
        final TextView messageText
) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.keyboard = keyboard;
    this.messageText = messageText;
    // editNewPin and editNewPinConfirm are the same instances as firstInput and secondInput. Input
    // state read through either name is the same.
    this.editNewPin = firstInput;
    this.editNewPinConfirm = secondInput;
}

public LinearLayout getRoot() {
    return this.rootView;
}

public static KeyboardInputBinding inflate(final LayoutInflater inflater) {
return inflate(inflater, (ViewGroup) null, false);
}

public static KeyboardInputBinding inflate(
        final LayoutInflater inflater,
        final ViewGroup parent,
        final boolean attachToParent
) {
    // Inflates without attaching, using the parent only for layout params. A true attachToParent
    // with a null parent throws at addView.
    final View root = inflater.inflate(LayoutIds.keyboardInput, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

public static KeyboardInputBinding bind(final View rootView) {
int viewId;

// The two buttons and the message text use ids with a keyboard prefix, while the inputs and the
// keyboard use plain ids. The first button is checked first, so it is reported first when several
// ids are missing.
viewId = ViewIds.keyboardFirstButton;
final AppCompatButton firstButtonView = (AppCompatButton) ViewBindings.findChildViewById(rootView, viewId);
if (firstButtonView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.keyboardSecondButton;
final AppCompatButton secondButtonView = (AppCompatButton) ViewBindings.findChildViewById(rootView, viewId);
if (secondButtonView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.firstInput;
// The cast needs the view with this id to be a NoImeEditText. A view of another class throws
// ClassCastException instead of the missing-view NullPointerException.
final NoImeEditText firstInputView = (NoImeEditText) ViewBindings.findChildViewById(rootView, viewId);
if (firstInputView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.secondInput;
final NoImeEditText secondInputView = (NoImeEditText) ViewBindings.findChildViewById(rootView, viewId);
if (secondInputView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.keyboard;
// The view with the keyboard id must be an AppNumericKeyboard, or the cast throws
// ClassCastException.
final AppNumericKeyboard keyboardView = (AppNumericKeyboard) ViewBindings.findChildViewById(rootView, viewId);
if (keyboardView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.keyboardMessageText;
final TextView messageTextView = (TextView) ViewBindings.findChildViewById(rootView, viewId);
if (messageTextView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

    // Arguments are matched by position. Swapping the two inputs would compile but would also swap
    // the PIN aliases.
    return new KeyboardInputBinding(
            (LinearLayout) rootView,
            firstButtonView,
            secondButtonView,
            firstInputView,
            secondInputView,
            keyboardView,
            messageTextView
    );
}
}
