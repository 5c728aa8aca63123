/*
 * Binds the pairing dialog's QR image, its status, code and hint texts, and its retry and cancel
 * buttons under a LinearLayout root. inflate creates the layout and passes it to bind, which
 * resolves the six views in order. It returns a binding only when all six are found; otherwise it
 * throws NullPointerException with the first missing ID's resource name. The binding only holds
 * references: nothing here sets text, images or click handlers.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * Dialog showing a QR code and a code for another device to claim.
 */
public final class PairingBinding {
  private final LinearLayout rootView;

  public final ImageView qrImage;

  public final TextView statusText;

  public final TextView codeText;

  public final TextView hintText;

  /**
   * Declared as Button, so the view under this ID must be a Button or a subclass, or the
   * assignment from the generic lookup throws ClassCastException.
   */
  public final Button retryButton;

  public final Button cancelButton;

  private PairingBinding(LinearLayout rootView, ImageView qrImage, TextView statusText,
      TextView codeText, TextView hintText, Button retryButton, Button cancelButton) {
    this.rootView = rootView;
    this.qrImage = qrImage;
    this.statusText = statusText;
    this.codeText = codeText;
    this.hintText = hintText;
    this.retryButton = retryButton;
    this.cancelButton = cancelButton;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static PairingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because the root is added with
   * parent.addView after inflation rather than by the inflater.
   */
  public static PairingBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.pairing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If both buttons are missing, only retryButton is reported, since it comes first and the block
   * is left at the first null lookup.
   */
  public static PairingBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.qrImage;
      ImageView qrImage = ViewBindings.findChildViewById(rootView, id);
      if (qrImage == null) {
        break missingId;
      }
      id = ViewIds.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }
      id = ViewIds.codeText;
      TextView codeText = ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }
      id = ViewIds.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }
      id = ViewIds.retryButton;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }
      id = ViewIds.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      return new PairingBinding((LinearLayout) rootView, qrImage, statusText, codeText, hintText,
          retryButton, cancelButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
