package prinerio;

import kotlin.jvm.internal.Ref.ObjectRef;

import app.databinding.PairingBinding;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Handler;
import android.view.View;

import com.torverex.ui.dialog.PinDialog;

/**
 * Captures the state of one pairing prompt and forwards every click, with the clicked view last,
 * to PairingDialog2.retryClick.
 */
public final class ConfirmClickListener implements View.OnClickListener {
    public final PairingBinding session;
    public final int requestCode;

    public final AppCompatActivity activity;
    public final ObjectRef<Runnable> onConfirm;
    public final Handler handler;
    public final ObjectRef<Runnable> onCancel;
    public final PinDialog owner;

    public ConfirmClickListener(PairingBinding session, 
                                int aLimit, 
                                AppCompatActivity activity, 
                                ObjectRef<Runnable> onConfirm, 
                                Handler handler, 
                                ObjectRef<Runnable> onCancel, 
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
