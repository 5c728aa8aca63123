/*
 * Provides an on-screen letter-and-digit keyboard that edits one attached EditText. bindEditText
 * stores a single action callback for the whole keyboard, stops the system keyboard for the field
 * and attaches the field at once; it attaches the field again whenever it regains focus. The
 * constructor wires 39 text keys plus space to insertText, backspace to deleteBackward and the
 * action key to the stored callback. After each edit the cursor is moved explicitly, so typing
 * continues from the right place.
 */
package com.torverex.ui.keyboard;

import databinding.KeyboardQwertyBinding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;

import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;

public final class AppQwertyKeyboard
extends FrameLayout {
    private final KeyboardQwertyBinding binding;
    /**
     * The field being edited; the most recently bound or focused field wins. While it is null,
     * every key press is ignored.
     */
    private EditText targetEditText;
    /**
     * One callback shared by every bound field; each call to bindEditText replaces it.
     */
    private Function0<?> actionListener;

    /**
     * Inserts the key's own label, so letter case and symbols follow whatever text the layout
     * gives each key.
     */
    private static final void onKeyClicked(AppQwertyKeyboard keyboard, TextView key, View view) {
        CharSequence charSequence = key.getText();
        keyboard.insertText(charSequence);
    }

    private static final void onSpaceClicked(AppQwertyKeyboard keyboard, View view) {
        keyboard.insertText(" ");
    }

    private static final void onBackspaceClicked(AppQwertyKeyboard keyboard, View view) {
        keyboard.deleteBackward();
    }

    private static final void onActionClicked(AppQwertyKeyboard keyboard, View view) {
        Function0<?> action = keyboard.actionListener;
        if (action == null) return;
        action.invoke();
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

    private final void insertText(CharSequence value) {
        EditText target = this.targetEditText;
        if (target == null) {
            return;
        }
        int length = target.getText().length();
        int a = target.getSelectionStart();
        int b = target.getSelectionEnd();
        // no selection: append at the end
        if (a < 0 || b < 0) {
            a = length;
            b = length;
        }
        // Sorting the ends first lets a selection made right-to-left be replaced correctly;
        // clamping keeps both ends inside the text.
        int start = RangesKt.coerceIn(Math.min(a, b), 0, length);
        int end = RangesKt.coerceIn(Math.max(a, b), 0, length);
        target.getText().replace(start, end, value);
        // Places the cursor just after the inserted text. For example, "ab" with no selection
        // becomes "abc" with the cursor at 3.
        target.setSelection(RangesKt.coerceIn(start + value.length(), 0, target.getText().length()));
    }

    private final void deleteBackward() {
        EditText editText = this.targetEditText;
        if (editText == null) {
            return;
        }
        int length = editText.getText().length();
        int a = editText.getSelectionStart();
        int b = editText.getSelectionEnd();
        // Like insertText, a missing selection is treated as a cursor at the end, so backspace
        // removes the last character.
        if (a < 0 || b < 0) {
            a = length;
            b = length;
        }
        int selMin = RangesKt.coerceIn(a, 0, length);
        int selMax = RangesKt.coerceIn(b, 0, length);
        int cursor;
        // A selected range is removed as a whole. For example, "abcd" with 1..3 selected becomes
        // "ad" with the cursor at 1.
        if (selMin != selMax) {
            cursor = Math.min(selMin, selMax);
            int max = Math.max(selMin, selMax);
            editText.getText().delete(cursor, max);
        } else {
            // A cursor at position 0 has nothing before it to delete.
            if (selMin <= 0) {
                return;
            }
            cursor = selMin - 1;
            editText.getText().delete(cursor, selMin);
        }
        // The cursor is clamped again because the text has just become shorter.
        editText.setSelection(RangesKt.coerceIn(cursor, 0, editText.getText().length()));
    }

    public final void bindEditText(final EditText editText, final Function0<?> onAction) {
        // The callback is stored for the whole keyboard, not for this field only.
        this.actionListener = onAction;
        editText.setShowSoftInputOnFocus(false);
        // Unlike the numeric pad, the field is attached immediately, whether or not it has focus.
        this.attachTo(editText);
        editText.setOnFocusChangeListener((view, hasFocus) -> onEditTextFocusChanged(this, editText, view, hasFocus));
        editText.setOnClickListener(view -> onEditTextClicked(this, editText, view));
    }

    private final void attachTo(EditText editText) {
        this.targetEditText = editText;
        this.hideSoftKeyboard(editText);
    }

    public final boolean requestPrimaryFocus() {
        // key1 is the starting point for focus when the keyboard is first reached.
        return this.binding.key1.requestFocus();
    }

    private static final void onEditTextFocusChanged(AppQwertyKeyboard keyboard, EditText editText, View view, boolean hasFocus) {
        if (!hasFocus) return;
        keyboard.attachTo(editText);
    }

    private static final void onEditTextClicked(AppQwertyKeyboard keyboard, EditText editText, View view) {
        // A click on an already-focused field fires no focus change, so the system keyboard is
        // hidden here instead.
        keyboard.hideSoftKeyboard(editText);
    }

    public AppQwertyKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 39 text keys are ten digits, 26 letters and three symbol keys; space, backspace and
        // action are wired separately below.
        TextView[] textViewArray = new TextView[39];
        KeyboardQwertyBinding keyboardQwertyBinding = KeyboardQwertyBinding.inflate(LayoutInflater.from(context), this, true);
        this.binding = keyboardQwertyBinding;
        textViewArray[0] = this.binding.key1;
        textViewArray[1] = this.binding.key2;
        textViewArray[2] = this.binding.key3;
        textViewArray[3] = this.binding.key4;
        textViewArray[4] = this.binding.key5;
        textViewArray[5] = this.binding.key6;
        textViewArray[6] = this.binding.key7;
        textViewArray[7] = this.binding.key8;
        textViewArray[8] = this.binding.key9;
        textViewArray[9] = this.binding.key0;
        textViewArray[10] = this.binding.keyQ;
        textViewArray[11] = this.binding.keyW;
        textViewArray[12] = this.binding.keyE;
        textViewArray[13] = this.binding.keyR;
        textViewArray[14] = this.binding.keyT;
        textViewArray[15] = this.binding.keyY;
        textViewArray[16] = this.binding.keyU;
        textViewArray[17] = this.binding.keyI;
        textViewArray[18] = this.binding.keyO;
        textViewArray[19] = this.binding.keyP;
        textViewArray[20] = this.binding.keyA;
        textViewArray[21] = this.binding.keyS;
        textViewArray[22] = this.binding.keyD;
        textViewArray[23] = this.binding.keyF;
        textViewArray[24] = this.binding.keyG;
        textViewArray[25] = this.binding.keyH;
        textViewArray[26] = this.binding.keyJ;
        textViewArray[27] = this.binding.keyK;
        textViewArray[28] = this.binding.keyL;
        textViewArray[29] = this.binding.leadingSymbolKey;
        textViewArray[30] = this.binding.keyZ;
        textViewArray[31] = this.binding.keyX;
        textViewArray[32] = this.binding.keyC;
        textViewArray[33] = this.binding.keyV;
        textViewArray[34] = this.binding.keyB;
        textViewArray[35] = this.binding.keyN;
        textViewArray[36] = this.binding.keyM;
        textViewArray[37] = this.binding.trailingSymbolKey;
        textViewArray[38] = this.binding.lastSymbolKey;
        for (TextView key : Arrays.asList(textViewArray)) {
            // Each listener captures its own key, so every key inserts its own label.
            key.setOnClickListener(view -> onKeyClicked(this, key, view));
        }
        this.binding.spaceKey.setOnClickListener(view -> onSpaceClicked(this, view));
        this.binding.backspaceKey.setOnClickListener(view -> onBackspaceClicked(this, view));
        this.binding.actionKey.setOnClickListener(view -> onActionClicked(this, view));
    }
}
