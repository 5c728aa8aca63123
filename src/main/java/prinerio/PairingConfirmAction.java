package prinerio;

import functions.Action;

import functions.ValueCallback;

import runtime.LambdaBase;

import databinding.DialogPairingBinding;

import dialogs.PinDialog;

import lang.Unit;

/**
 * Keypad action bound to the code field. It runs the same length-checked submit as the confirm
 * button.
 */
final class PairingConfirmAction extends LambdaBase implements Action {

    final DialogPairingBinding binding;

    final PinDialog dialog;

    final ValueCallback aoConfirmar;

    PairingConfirmAction(DialogPairingBinding b, PinDialog dialog, ValueCallback aoConfirmar) {
        super(0);
        this.binding = b;
        this.dialog = dialog;
        this.aoConfirmar = aoConfirmar;
    }

    @Override
    public Object invoke() {
        // The Unit return satisfies Action. The outcome of the submit is not reported.
        submit();
        return Unit.INSTANCE;
    }

    public final void submit() {
        PairingDialog.submitIfValid(binding, dialog, aoConfirmar);
    }
}
