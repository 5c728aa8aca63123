package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * A subgenre row: name and count.
 */
public final class SubgenreItemBinding {
  private final LinearLayout rootView;

  public final TextView textName;

  public final TextView textCount;

  private SubgenreItemBinding(LinearLayout rootView, TextView textName, TextView textCount) {
    this.rootView = rootView;
    this.textName = textName;
    this.textCount = textCount;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static SubgenreItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SubgenreItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.subgenreItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SubgenreItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }
      id = ViewIds.textCount;
      TextView textCount = ViewBindings.findChildViewById(rootView, id);
      if (textCount == null) {
        break missingId;
      }

      return new SubgenreItemBinding((LinearLayout) rootView, textName, textCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
