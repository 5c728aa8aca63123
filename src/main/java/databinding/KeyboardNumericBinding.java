/*
 * Binds a numeric keypad layout, giving typed access to ten digit keys plus backspace and action
 * keys, all TextViews. inflate creates the tree and passes its root to bind, which looks up the
 * twelve keys in the order 1 through 9, then 0, then backspace and action, and throws on the first
 * one missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * Digit pad: keys 0-9, backspace and the action key.
 */
public final class KeyboardNumericBinding {
  /**
   * Must be a LinearLayout for the final cast in bind to succeed.
   */
  private final LinearLayout rootView;

  /**
   * Fields follow keypad order, 1 to 9 then 0, matching the constructor parameters; because all
   * keys share the TextView type, changing one order without the other still compiles but swaps
   * keys.
   */
  public final TextView key1;

  public final TextView key2;

  public final TextView key3;

  public final TextView key4;

  public final TextView key5;

  public final TextView key6;

  public final TextView key7;

  public final TextView key8;

  public final TextView key9;

  public final TextView key0;

  public final TextView backspaceKey;

  public final TextView actionKey;

  private KeyboardNumericBinding(LinearLayout rootView, TextView key1, TextView key2,
      TextView key3, TextView key4, TextView key5, TextView key6, TextView key7, TextView key8,
      TextView key9, TextView key0, TextView backspaceKey, TextView actionKey) {
    this.rootView = rootView;
    this.key1 = key1;
    this.key2 = key2;
    this.key3 = key3;
    this.key4 = key4;
    this.key5 = key5;
    this.key6 = key6;
    this.key7 = key7;
    this.key8 = key8;
    this.key9 = key9;
    this.key0 = key0;
    this.backspaceKey = backspaceKey;
    this.actionKey = actionKey;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent the root's XML layout width and height are not applied during inflation.
   */
  public static KeyboardNumericBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static KeyboardNumericBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is fixed at false so bind always receives this layout's own root; with true,
    // the inflater would return the parent instead and the lookups would search the wrong tree.
    View root = inflater.inflate(LayoutIds.keyboardNumeric, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static KeyboardNumericBinding bind(View rootView) {
    int id;
    // A labeled block gives one exit for twelve checks: each failed lookup breaks here with id set
    // to the missing key, and only a complete chain reaches the return.
    missingId: {
      id = ViewIds.key1;
      TextView key1 = ViewBindings.findChildViewById(rootView, id);
      if (key1 == null) {
        break missingId;
      }
      id = ViewIds.key2;
      TextView key2 = ViewBindings.findChildViewById(rootView, id);
      if (key2 == null) {
        break missingId;
      }
      id = ViewIds.key3;
      TextView key3 = ViewBindings.findChildViewById(rootView, id);
      if (key3 == null) {
        break missingId;
      }
      id = ViewIds.key4;
      TextView key4 = ViewBindings.findChildViewById(rootView, id);
      if (key4 == null) {
        break missingId;
      }
      id = ViewIds.key5;
      TextView key5 = ViewBindings.findChildViewById(rootView, id);
      if (key5 == null) {
        break missingId;
      }
      id = ViewIds.key6;
      TextView key6 = ViewBindings.findChildViewById(rootView, id);
      if (key6 == null) {
        break missingId;
      }
      id = ViewIds.key7;
      TextView key7 = ViewBindings.findChildViewById(rootView, id);
      if (key7 == null) {
        break missingId;
      }
      id = ViewIds.key8;
      TextView key8 = ViewBindings.findChildViewById(rootView, id);
      if (key8 == null) {
        break missingId;
      }
      id = ViewIds.key9;
      TextView key9 = ViewBindings.findChildViewById(rootView, id);
      if (key9 == null) {
        break missingId;
      }
      id = ViewIds.key0;
      TextView key0 = ViewBindings.findChildViewById(rootView, id);
      if (key0 == null) {
        break missingId;
      }
      id = ViewIds.backspaceKey;
      TextView backspaceKey = ViewBindings.findChildViewById(rootView, id);
      if (backspaceKey == null) {
        break missingId;
      }
      id = ViewIds.actionKey;
      TextView actionKey = ViewBindings.findChildViewById(rootView, id);
      if (actionKey == null) {
        break missingId;
      }

      return new KeyboardNumericBinding((LinearLayout) rootView, key1, key2, key3, key4, key5,
          key6, key7, key8, key9, key0, backspaceKey, actionKey);
    }
    // getResourceName yields the full package:type/entry name of the missing key, so the message
    // identifies it without a numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
