/*
 * Binds a row layout holding two text views to typed fields. inflate builds the row without
 * attaching it, adds it to the parent by hand when asked, and passes the root to bind. bind finds
 * the children one after the other and stops at the first one that is missing.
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
 * A kids section row: label and count.
 */
public final class SectionItemBinding {
  private final LinearLayout rootView;

  public final TextView label;

  public final TextView count;

  private SectionItemBinding(LinearLayout rootView, TextView label, TextView count) {
    this.rootView = rootView;
    this.label = label;
    this.count = count;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static SectionItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SectionItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the row as the returned view while still taking layout params from
    // parent.
    View root = inflater.inflate(LayoutIds.sectionItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SectionItemBinding bind(View rootView) {
    // Updated before each lookup, so the failure path can name exactly the id that was not found.
    int id;
    missingId: {
      id = ViewIds.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }
      id = ViewIds.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when both
      // children exist.
      return new SectionItemBinding((LinearLayout) rootView, label, count);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
