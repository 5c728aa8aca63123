/*
 * Watches the pairing code field and, when its text is exactly six characters long, runs the same
 * submission as the confirm button, which dismisses the dialog and passes the code on.
 */
package prinerio;

import kotlin.jvm.functions.Function1;

import databinding.DialogPairingBinding;

import android.text.Editable;
import android.text.TextWatcher;

import com.torverex.ui.dialog.PinDialog;

public final class PairingCodeWatcher implements TextWatcher {
    final DialogPairingBinding binding;
    final PinDialog dialog;
    final Function1 aoConfirmar;

    PairingCodeWatcher(DialogPairingBinding b, PinDialog dialog, Function1 aoConfirmar) {
        this.binding = b;
        this.dialog = dialog;
        this.aoConfirmar = aoConfirmar;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        int aLen = s != null ? s.length() : 0;
        // Only a length of exactly six triggers; pasting seven characters skips this path, and the
        // confirm button then submits them.
        if (aLen == 6) {
            PairingDialog.submitIfValid(binding, dialog, aoConfirmar);
        }
    }
}
