/*
 * Zero-argument Kotlin function given to the numeric keypad as its action; calling it runs the
 * same length-checked submission as the confirm button and the text watcher.
 */
package prinerio;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import databinding.DialogPairingBinding;

import com.torverex.ui.dialog.PinDialog;

import kotlin.Unit;

final class PairingConfirmAction extends Lambda implements Function0 {

    final DialogPairingBinding binding;

    final PinDialog dialog;

    final Function1 aoConfirmar;

    PairingConfirmAction(DialogPairingBinding b, PinDialog dialog, Function1 aoConfirmar) {
        // The argument zero is the Lambda's arity, matching Function0's no parameters.
        super(0);
        this.binding = b;
        this.dialog = dialog;
        this.aoConfirmar = aoConfirmar;
    }

    @Override
    public Object invoke() {
        // The Unit return satisfies Function0. The outcome of the submit is not reported.
        submit();
        return Unit.INSTANCE;
    }

    public final void submit() {
        PairingDialog.submitIfValid(binding, dialog, aoConfirmar);
    }
}
