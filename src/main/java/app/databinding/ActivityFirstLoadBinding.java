/*
 * Inflates the first-load layout and looks up its three required child views once, keeping typed
 * references so callers avoid findViewById. Both inflate overloads end in bind, the only place the
 * lookups happen. A missing view fails there at once with its resource name, so callers never hold
 * a binding with a null field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * First-load screen: title, spinner and message.
 */
public final class ActivityFirstLoadBinding {
  private final LinearLayout rootView;

  public final TextView titleText;

  public final ProgressBar progressBar;

  public final TextView messageText;

  private ActivityFirstLoadBinding(LinearLayout rootView, TextView titleText,
      ProgressBar progressBar, TextView messageText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.progressBar = progressBar;
    this.messageText = messageText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityFirstLoadBinding inflate(LayoutInflater inflater) {
    // With a null parent the root's own layout_ attributes are not applied, since no parent builds
    // its LayoutParams.
    return inflate(inflater, null, false);
  }

  public static ActivityFirstLoadBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching so the parent only supplies LayoutParams; attaching is done by
    // hand, and a true flag needs a non-null parent.
    View root = inflater.inflate(LayoutIds.activityFirstLoad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityFirstLoadBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = ViewIds.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      id = ViewIds.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      return new ActivityFirstLoadBinding((LinearLayout) rootView, titleText, progressBar,
          messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
