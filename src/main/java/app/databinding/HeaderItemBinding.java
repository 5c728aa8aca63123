/*
 * Binds a header row whose only bound view is textHeader under a FrameLayout root. inflate feeds
 * bind, which throws NullPointerException naming the ID if textHeader cannot be found below the
 * root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * A section header of the search results.
 */
public final class HeaderItemBinding {
  private final FrameLayout rootView;

  public final TextView textHeader;

  private HeaderItemBinding(FrameLayout rootView, TextView textHeader) {
    this.rootView = rootView;
    this.textHeader = textHeader;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static HeaderItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach false even when a parent is given, so the parent only supplies layout
   * parameters. Adding happens only when attachToParent is true, and then a non-null parent is
   * needed.
   */
  public static HeaderItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.headerItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HeaderItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.textHeader;
      TextView textHeader = ViewBindings.findChildViewById(rootView, id);
      if (textHeader == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; another root type throws ClassCastException.
      return new HeaderItemBinding((FrameLayout) rootView, textHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
