/*
 * Gives typed access to a pairing dialog's keypad, code field and two buttons once the layout is
 * inflated. Both inflate overloads funnel into bind, which looks up every child by ID once and
 * either returns a fully filled instance or throws, so no field of a returned instance is null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

import com.torverex.ui.keyboard.AppNumericKeyboard;
import com.torverex.ui.keyboard.NoImeEditText;

/**
 * Pairing-code dialog: digit pad, code field, cancel and confirm.
 */
public final class DialogPairingBinding {
  /**
   * Reachable only through getRoot; bind casts the root to LinearLayout, so a layout with another
   * top element fails with ClassCastException.
   */
  private final LinearLayout rootView;

  public final AppNumericKeyboard keypad;

  public final NoImeEditText editPairCode;

  public final Button btnCancel;

  public final Button btnConfirm;

  private DialogPairingBinding(LinearLayout rootView, AppNumericKeyboard keypad,
      NoImeEditText editPairCode, Button btnCancel, Button btnConfirm) {
    this.rootView = rootView;
    this.keypad = keypad;
    this.editPairCode = editPairCode;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogPairingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogPairingBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false, so the parent only supplies layout parameters and the inflater
    // returns the dialog root itself; attaching happens below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds.dialogPairing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogPairingBinding bind(View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the first view not found, in the
    // order keypad, code field, cancel, confirm.
    missingId: {
      id = ViewIds.keypad;
      AppNumericKeyboard keypad = ViewBindings.findChildViewById(rootView, id);
      if (keypad == null) {
        break missingId;
      }
      id = ViewIds.editPairCode;
      NoImeEditText editPairCode = ViewBindings.findChildViewById(rootView, id);
      if (editPairCode == null) {
        break missingId;
      }
      id = ViewIds.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }
      id = ViewIds.btnConfirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      return new DialogPairingBinding((LinearLayout) rootView, keypad, editPairCode, btnCancel,
          btnConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
