/*
 * Holds the state of one pairing dialog so its retry button can restart pairing. The two ObjectRef
 * holders are the same objects the dialog and its dismiss listener use. As a result, each click
 * cancels whichever countdown or poll runnable is queued at that moment before the flow starts
 * again.
 */
package prinerio;

import kotlin.jvm.internal.Ref.ObjectRef;

import app.databinding.PairingBinding;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Handler;
import android.view.View;

import com.torverex.ui.dialog.PinDialog;

/**
 * Captures the state of one pairing prompt and forwards every click, with the clicked view last,
 * to PairingQrDialog.retryClick.
 */
public final class RetryClickListener implements View.OnClickListener {
    public final PairingBinding binding;
    public final int errorColor;

    public final AppCompatActivity activity;
    /**
     * Shared by reference, not copied: the element inside can change between clicks, and
     * cancellation always reads its current value.
     */
    public final ObjectRef<Runnable> tick;
    public final Handler handler;
    public final ObjectRef<Runnable> poll;
    public final PinDialog dialog;

    public RetryClickListener(PairingBinding binding, 
                              int errorColor, 
                              AppCompatActivity activity, 
                              ObjectRef<Runnable> tick, 
                              Handler handler, 
                              ObjectRef<Runnable> poll, 
                              PinDialog dialog) {
        this.binding = binding;
        this.errorColor = errorColor;
        this.activity = activity;
        this.tick = tick;
        this.handler = handler;
        this.poll = poll;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view is passed through but not used.
        PairingQrDialog.retryClick(binding, 
                errorColor, 
                activity, 
                tick, 
                handler, 
                poll, 
                dialog, 
                v);
    }
}
