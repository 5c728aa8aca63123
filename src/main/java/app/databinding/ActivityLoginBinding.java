/*
 * Inflates the login layout and resolves its fifteen child views, including the custom keyboard
 * and the three NoImeEditText fields, into final fields. inflate always routes through bind. bind
 * looks the views up one by one and either builds the binding with all of them or throws naming
 * the first missing id, so a partial binding never exists.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

import com.torverex.ui.keyboard.AppNumericKeyboard;
import com.torverex.ui.keyboard.NoImeEditText;

/**
 * Login: digit pad, mode tabs, activation-code panel and username/password panel.
 */
public final class ActivityLoginBinding {
  /**
   * The root, also the view passed to bind; only getRoot exposes it.
   */
  private final LinearLayout rootView;

  public final AppNumericKeyboard keyboard;

  public final LinearLayout layoutModeTabs;

  public final Button btnModePassword;

  public final Button btnModeCode;

  public final LinearLayout layoutCodeMode;

  public final NoImeEditText editCode;

  public final Button btnActivateCode;

  public final Button btnScanPair;

  public final LinearLayout layoutPasswordMode;

  public final NoImeEditText editUsername;

  public final NoImeEditText editPassword;

  public final ImageButton btnTogglePassword;

  public final Button btnLogin;

  public final ProgressBar progressLogin;

  public final TextView tvLoginHint;

  /**
   * Private, so bind is the only way in and every field is set from a lookup that returned
   * non-null.
   */
  private ActivityLoginBinding(LinearLayout rootView, AppNumericKeyboard keyboard,
      LinearLayout layoutModeTabs, Button btnModePassword, Button btnModeCode,
      LinearLayout layoutCodeMode, NoImeEditText editCode, Button btnActivateCode,
      Button btnScanPair, LinearLayout layoutPasswordMode, NoImeEditText editUsername,
      NoImeEditText editPassword, ImageButton btnTogglePassword, Button btnLogin,
      ProgressBar progressLogin, TextView tvLoginHint) {
    this.rootView = rootView;
    this.keyboard = keyboard;
    this.layoutModeTabs = layoutModeTabs;
    this.btnModePassword = btnModePassword;
    this.btnModeCode = btnModeCode;
    this.layoutCodeMode = layoutCodeMode;
    this.editCode = editCode;
    this.btnActivateCode = btnActivateCode;
    this.btnScanPair = btnScanPair;
    this.layoutPasswordMode = layoutPasswordMode;
    this.editUsername = editUsername;
    this.editPassword = editPassword;
    this.btnTogglePassword = btnTogglePassword;
    this.btnLogin = btnLogin;
    this.progressLogin = progressLogin;
    this.tvLoginHint = tvLoginHint;
  }

  /**
   * Returns the same view bind was given; on the inflate paths that is the newly inflated root.
   */
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityLoginBinding inflate(LayoutInflater inflater) {
    // Null parent with no attach: the root keeps no layout_ attributes from XML.
    return inflate(inflater, null, false);
  }

  public static ActivityLoginBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, is used only to build LayoutParams; passing true straight to the
    // inflater would return the parent instead of the root.
    View root = inflater.inflate(LayoutIds.activityLogin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityLoginBinding bind(View rootView) {
    int id;
    // Each step sets id before looking up, so breaking out of this block leaves id holding the
    // view that was not found.
    missingId: {
      id = ViewIds.keyboard;
      // The custom keyboard type is checked by the cast at assignment; a plain view with this id
      // would throw ClassCastException rather than reach the missing-view error.
      AppNumericKeyboard keyboard = ViewBindings.findChildViewById(rootView, id);
      if (keyboard == null) {
        break missingId;
      }
      id = ViewIds.layoutModeTabs;
      LinearLayout layoutModeTabs = ViewBindings.findChildViewById(rootView, id);
      if (layoutModeTabs == null) {
        break missingId;
      }
      id = ViewIds.btnModePassword;
      Button btnModePassword = ViewBindings.findChildViewById(rootView, id);
      if (btnModePassword == null) {
        break missingId;
      }
      id = ViewIds.btnModeCode;
      Button btnModeCode = ViewBindings.findChildViewById(rootView, id);
      if (btnModeCode == null) {
        break missingId;
      }
      id = ViewIds.layoutCodeMode;
      LinearLayout layoutCodeMode = ViewBindings.findChildViewById(rootView, id);
      if (layoutCodeMode == null) {
        break missingId;
      }
      id = ViewIds.editCode;
      // All three text fields must be NoImeEditText in the layout, not a plain EditText, for the
      // same cast to pass.
      NoImeEditText editCode = ViewBindings.findChildViewById(rootView, id);
      if (editCode == null) {
        break missingId;
      }
      id = ViewIds.btnActivateCode;
      Button btnActivateCode = ViewBindings.findChildViewById(rootView, id);
      if (btnActivateCode == null) {
        break missingId;
      }
      id = ViewIds.btnScanPair;
      Button btnScanPair = ViewBindings.findChildViewById(rootView, id);
      if (btnScanPair == null) {
        break missingId;
      }
      id = ViewIds.layoutPasswordMode;
      LinearLayout layoutPasswordMode = ViewBindings.findChildViewById(rootView, id);
      if (layoutPasswordMode == null) {
        break missingId;
      }
      id = ViewIds.editUsername;
      NoImeEditText editUsername = ViewBindings.findChildViewById(rootView, id);
      if (editUsername == null) {
        break missingId;
      }
      id = ViewIds.editPassword;
      NoImeEditText editPassword = ViewBindings.findChildViewById(rootView, id);
      if (editPassword == null) {
        break missingId;
      }
      id = ViewIds.btnTogglePassword;
      // The toggle must be an ImageButton; a Button here fails the cast even though both are
      // clickable views.
      ImageButton btnTogglePassword = ViewBindings.findChildViewById(rootView, id);
      if (btnTogglePassword == null) {
        break missingId;
      }
      id = ViewIds.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }
      id = ViewIds.progressLogin;
      ProgressBar progressLogin = ViewBindings.findChildViewById(rootView, id);
      if (progressLogin == null) {
        break missingId;
      }
      id = ViewIds.tvLoginHint;
      TextView tvLoginHint = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginHint == null) {
        break missingId;
      }

      // A LinearLayout root is required for this cast, and it runs only after all fifteen lookups
      // succeed.
      return new ActivityLoginBinding((LinearLayout) rootView, keyboard, layoutModeTabs,
          btnModePassword, btnModeCode, layoutCodeMode, editCode, btnActivateCode, btnScanPair,
          layoutPasswordMode, editUsername, editPassword, btnTogglePassword, btnLogin,
          progressLogin, tvLoginHint);
    }
    // Only reached through a break, so id names the first view the checks above did not find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
