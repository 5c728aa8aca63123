package prinerio;

import runtime.Task;

import databinding.PairingSession;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Handler;
import android.view.View;

import dialogs.PinDialog;

/**
 * Captures the state of one pairing prompt and forwards every click, with the clicked view last,
 * to PairingDialog2.retryClick.
 */
public final class ConfirmClickListener implements View.OnClickListener {
    public final PairingSession session;
    public final int requestCode;

    public final AppCompatActivity activity;
    public final Task onConfirm;
    public final Handler handler;
    public final Task onCancel;
    public final PinDialog owner;

    public ConfirmClickListener(PairingSession session, 
                                int aLimit, 
                                AppCompatActivity activity, 
                                Task onConfirm, 
                                Handler handler, 
                                Task onCancel, 
                                PinDialog owner) {
        this.session = session;
        // The aLimit argument is stored as requestCode and passed on in that position.
        requestCode = aLimit;
        this.activity = activity;
        this.onConfirm = onConfirm;
        this.handler = handler;
        this.onCancel = onCancel;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        PairingDialog2.retryClick(session, 
                requestCode, 
                activity, 
                onConfirm, 
                handler, 
                onCancel, 
                owner, 
                v);
    }
}
