package com.torverex.ui.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText that does NOT trigger the system IME: it keeps focus and receives
 * key events, but reports itself as not a text editor and offers no input
 * connection, so no soft keyboard pops up.
 */
public final class NoImeEditText extends AppCompatEditText {
    /**
     * Passes the AppCompat editTextStyle attribute so the view keeps the standard EditText
     * styling.
     */
    public NoImeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public NoImeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stops the keyboard from opening on focus; the overrides below also stop the IME from
        // attaching at all.
        setShowSoftInputOnFocus(false);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return false;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Without an InputConnection no IME can commit text, so edits arrive only as key events.
        return null;
    }
}
