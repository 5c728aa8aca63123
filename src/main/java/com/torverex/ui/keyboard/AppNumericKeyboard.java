/*
 * Provides an on-screen digit pad that edits whichever EditText it is currently attached to. Each
 * bind method stops the system keyboard for a field and attaches the pad when that field gains
 * focus. Attaching stores the target field, the action callback and the action-key label, and
 * hides any open input method. The constructor wires the ten digit keys to insertText, backspace
 * to deleteBackward and the action key to the stored callback. bindKeys sizes the keys and
 * disables the action key when its label is blank. The two focus queries let a caller steer
 * directional navigation.
 */
package com.torverex.ui.keyboard;

import databinding.KeyboardNumericBinding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class AppNumericKeyboard
extends FrameLayout {
    private final KeyboardNumericBinding binding;
    /**
     * The field that key presses edit; while it is null, every key press is ignored.
     */
    private EditText targetEditText;
    /**
     * Runs when the action key is pressed. It is replaced on each attach, and plain bindEditText
     * sets it to null.
     */
    private Function0<?> actionListener;

    /**
     * Inserts the key's own label, so the digit typed is whatever text the layout gives the key.
     */
    private static final void onKeyClicked(AppNumericKeyboard keyboard, TextView key, View view) {
        CharSequence charSequence = key.getText();
        keyboard.insertText(charSequence);
    }

    private final void insertText(CharSequence value) {
        EditText target = this.targetEditText;
        if (target == null) {
            return;
        }
        // Both ends are clamped to 0..length. A missing selection of -1 therefore inserts at the
        // start: "12" becomes "512" when "5" is pressed.
        int start = RangesKt.coerceAtMost(RangesKt.coerceAtLeast(target.getSelectionStart(), 0), target.getText().length());
        int end = RangesKt.coerceAtMost(RangesKt.coerceAtLeast(target.getSelectionEnd(), 0), target.getText().length());
        // min and max let a selection made right-to-left be replaced just like a left-to-right
        // one.
        target.getText().replace(Math.min(start, end), Math.max(start, end), value);
    }

    private final void deleteBackward() {
        EditText target = this.targetEditText;
        if (target == null) {
            return;
        }
        int start = target.getSelectionStart();
        int end = target.getSelectionEnd();
        // With no selection at all, nothing is deleted.
        if (start < 0 || end < 0) {
            return;
        }
        // A selected range is deleted as a whole; otherwise one character before the cursor is
        // deleted, so "123" with the cursor at 3 becomes "12".
        if (start != end) {
            target.getText().delete(Math.min(start, end), Math.max(start, end));
            return;
        }
        if (start <= 0) {
            return;
        }
        target.getText().delete(start - 1, start);
    }

    private final int dpToPx(int dp) {
        // The result is truncated, so 96 dp at density 2.75 gives 264 px.
        return (int)((float)dp * this.getResources().getDisplayMetrics().density);
    }

    private final void hideSoftKeyboard(EditText editText) {
        // "input_method" is the name of the input-method service; if the service cannot be cast,
        // hiding is skipped.
        Object object = this.getContext().getSystemService("input_method");
        InputMethodManager inputMethodManager = object instanceof InputMethodManager ? (InputMethodManager)object : null;
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    private final void attachTo(EditText editText, String actionLabel, Function0<?> action) {
        this.targetEditText = editText;
        this.actionListener = action;
        this.binding.actionKey.setText(actionLabel);
        this.hideSoftKeyboard(editText);
    }

    private static final void onEditTextFocusChanged(AppNumericKeyboard keyboard, EditText editText, View view, boolean hasFocus) {
        if (hasFocus) {
            // Plain fields attach with an empty label and no action, which clears any callback
            // left by an earlier action field.
            keyboard.attachTo(editText, "", null);
        }
    }

    private static final void onEditTextClicked(AppNumericKeyboard keyboard, EditText editText, View view) {
        // A click on an already-focused field fires no focus change, so the system keyboard is
        // hidden here instead.
        keyboard.hideSoftKeyboard(editText);
    }

    public final void bindKeys() {
        // Sets every digit key, backspace and the action key to 96 x 76 dp; only the digit keys
        // get a text size of 28 sp.
        int keyWidth = this.dpToPx(96);
        int keyHeight = this.dpToPx(76);
        List<TextView> digits = Arrays.asList(this.binding.key0, this.binding.key1, this.binding.key2, this.binding.key3, this.binding.key4, this.binding.key5, this.binding.key6, this.binding.key7, this.binding.key8, this.binding.key9);
        for (TextView key : digits) {
            ViewGroup.LayoutParams layoutParams = key.getLayoutParams();
            layoutParams.width = keyWidth;
            layoutParams.height = keyHeight;
            key.setLayoutParams(layoutParams);
            key.setTextSize(28.0f);
        }
        View view = this.binding.backspaceKey;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = keyWidth;
        layoutParams.height = keyHeight;
        view.setLayoutParams(layoutParams);
        view = this.binding.actionKey;
        layoutParams = view.getLayoutParams();
        layoutParams.width = keyWidth;
        layoutParams.height = keyHeight;
        view.setLayoutParams(layoutParams);
        // The label is checked as it stands at the moment this method runs.
        CharSequence charSequence = this.binding.actionKey.getText();
        // without a label the action key is not reachable
        if (!(charSequence == null || StringsKt.isBlank(charSequence))) return;
        this.binding.actionKey.setFocusable(false);
        this.binding.actionKey.setClickable(false);
    }

    public final void bindEditText(final EditText editText) {
        // Keeps the system keyboard from opening when the field takes focus.
        editText.setShowSoftInputOnFocus(false);
        editText.setOnFocusChangeListener((view, hasFocus) -> onEditTextFocusChanged(this, editText, view, hasFocus));
        editText.setOnClickListener(view -> onEditTextClicked(this, editText, view));
        // A field that already has focus gets no focus-change callback, so it is attached here
        // directly.
        if (!editText.hasFocus()) return;
        this.attachTo(editText, "", null);
    }

    /**
     * Works like bindEditText, but each time this field gains focus it reinstalls its own label
     * and action.
     */
    public final void bindEditTextWithAction(final EditText editText, final String actionLabel, final Function0<?> action) {
        editText.setShowSoftInputOnFocus(false);
        editText.setOnFocusChangeListener((view, hasFocus) -> onActionEditTextFocusChanged(this, editText, actionLabel, action, view, hasFocus));
        editText.setOnClickListener(view -> onActionEditTextClicked(this, editText, view));
        if (!editText.hasFocus()) return;
        this.attachTo(editText, actionLabel, action);
    }

    private static final void onActionEditTextFocusChanged(AppNumericKeyboard keyboard, EditText editText, String actionLabel, Function0<?> action, View view, boolean hasFocus) {
        if (!hasFocus) return;
        keyboard.attachTo(editText, actionLabel, action);
    }

    private static final void onActionEditTextClicked(AppNumericKeyboard keyboard, EditText editText, View view) {
        keyboard.hideSoftKeyboard(editText);
    }

    public final boolean requestPrimaryFocus() {
        // key1 is the starting point for focus when the pad is first reached.
        return this.binding.key1.requestFocus();
    }

    public final boolean requestTargetFocus() {
        EditText editText = this.targetEditText;
        // Returns false when no field has been attached yet.
        return editText != null ? editText.requestFocus() : false;
    }

    public final boolean isActionKey(View view) {
        // Returns true only for backspace, key0 and the action key.
        return view == this.binding.backspaceKey || view == this.binding.key0 || view == this.binding.actionKey;
    }

    public final boolean isNavigableKey(View view) {
        // key0 counts as navigable only while the action key cannot take focus, that is after
        // bindKeys has disabled it.
        return view == this.binding.key3 || view == this.binding.key6 || view == this.binding.key9 || view == this.binding.actionKey || view == this.binding.key0 && !this.binding.actionKey.isFocusable();
    }

    public AppNumericKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView[] textViewArray = new TextView[10];
        // The layout is inflated directly into this FrameLayout, and the binding keeps references
        // to all the keys.
        KeyboardNumericBinding keyboardNumericBinding = KeyboardNumericBinding.inflate(LayoutInflater.from(context), this, true);
        this.binding = keyboardNumericBinding;
        textViewArray[0] = this.binding.key0;
        textViewArray[1] = this.binding.key1;
        textViewArray[2] = this.binding.key2;
        textViewArray[3] = this.binding.key3;
        textViewArray[4] = this.binding.key4;
        textViewArray[5] = this.binding.key5;
        textViewArray[6] = this.binding.key6;
        textViewArray[7] = this.binding.key7;
        textViewArray[8] = this.binding.key8;
        textViewArray[9] = this.binding.key9;
        for (TextView key : Arrays.asList(textViewArray)) {
            // Each listener captures its own key, so every digit key inserts its own label.
            key.setOnClickListener(view -> onKeyClicked(this, key, view));
        }
        this.binding.backspaceKey.setOnClickListener(view -> onBackspaceClicked(this, view));
        this.binding.actionKey.setOnClickListener(view -> onActionClicked(this, view));
    }

    private static final void onBackspaceClicked(AppNumericKeyboard keyboard, View view) {
        keyboard.deleteBackward();
    }

    private static final void onActionClicked(AppNumericKeyboard keyboard, View view) {
        Function0<?> action = keyboard.actionListener;
        // With no callback attached, pressing the action key does nothing.
        if (action == null) return;
        action.invoke();
    }
}
