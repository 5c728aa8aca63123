/*
 * Builds and shows a title-less pairing dialog whose code field is filled through an in-app
 * numeric keypad. Three paths reach submitCode: the confirm button, the keypad action and the text
 * watcher once the text is six characters long. Each reads the field, ignores codes shorter than
 * six, and otherwise dismisses the dialog and hands the code to aoConfirmar, so the callback can
 * be reached from any of them. The binding and dialog are created per show call and shared by all
 * of its listeners.
 */
package prinerio;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import app.res.ResourceIds;

import databinding.DialogPairingBinding;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import com.torverex.ui.dialog.PinDialog;

import com.torverex.ui.keyboard.AppNumericKeyboard;
import com.torverex.ui.keyboard.NoImeEditText;

import kotlin.Unit;

public final class PairingDialog {

    private PairingDialog() {}

    public static final PairingDialog INSTANCE = new PairingDialog();

    /**
     * Public entry point for the watcher and keypad action, which cannot call the private
     * submitCode directly.
     */
    public static final void submitIfValid(DialogPairingBinding b, PinDialog dialog, Function1 aoConfirmar) {
        submitCode(b, dialog, aoConfirmar);
    }

    public static void show(Context context, Function1<? super String, Unit> aoConfirmar) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(aoConfirmar, "aoConfirmar");

        DialogPairingBinding b = DialogPairingBinding.inflate(LayoutInflater.from(context));
        PinDialog dialog = new PinDialog(context);
        // The feature has to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(b.getRoot());
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the inflated layout's own drawing
            // visible around the content.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        b.btnConfirm.setOnClickListener(view -> submitCode(b, dialog, aoConfirmar));
        // Cancel only dismisses; aoConfirmar is not called.
        b.btnCancel.setOnClickListener(v -> dialog.dismiss());

        AppNumericKeyboard aKeyboard = b.keypad;

        NoImeEditText editPairCode = b.editPairCode;

        String string = context.getString(ResourceIds.pairing);

        Function0 listener = new PairingConfirmAction(b, dialog, aoConfirmar);

        aKeyboard.bindEditTextWithAction(editPairCode, string, listener);

        b.editPairCode.addTextChangedListener(new PairingCodeWatcher(b, dialog, aoConfirmar));

        // Failures while showing or sizing the dialog are caught and dropped.
        try {
            dialog.show();

            Window shownWindow = dialog.getWindow();

            if (shownWindow != null) {
                // Applied after show() so the window sizes to its content.
                shownWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

        } catch (Throwable ignored) {
        }
    }

    // Passes the entered code on only once it has at least six characters
    private static final void submitCode(DialogPairingBinding b, PinDialog dialog, Function1 aoConfirmar) {

        Editable editable = b.editPairCode.getText();

        String codigo = (editable != null ? editable.toString() : null);

        // A null text is treated as empty, so it fails the length check below and nothing happens.
        if (codigo == null) {
            codigo = "";
        }

        if (codigo.length() < 6) {
            return;
        }

        // Dismisses before invoking aoConfirmar, so the callback runs with the dialog already
        // closing; a seven-character code passes too, since only lengths under six return early.
        dialog.dismiss();

        aoConfirmar.invoke(codigo);
    }
}
