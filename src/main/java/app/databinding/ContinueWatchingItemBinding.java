/*
 * Binds the four views of a continue-watching card under a ConstraintLayout root. Both inflate
 * overloads delegate to bind, which resolves imageBackdrop, title, progress and badgeRemove in
 * that order. It stops at the first one not found and turns that ID into a resource name for the
 * NullPointerException message.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * A continue-watching card: backdrop, title, progress line and remove badge.
 */
public final class ContinueWatchingItemBinding {
  private final ConstraintLayout rootView;

  public final ImageView imageBackdrop;

  public final TextView title;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  public final View progress;

  public final TextView badgeRemove;

  private ContinueWatchingItemBinding(ConstraintLayout rootView, ImageView imageBackdrop,
      TextView title, View progress, TextView badgeRemove) {
    this.rootView = rootView;
    this.imageBackdrop = imageBackdrop;
    this.title = title;
    this.progress = progress;
    this.badgeRemove = badgeRemove;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ContinueWatchingItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because addView is called on it directly.
   * Passing the parent with attach false still lets the inflater build the root's layout
   * parameters from the parent.
   */
  public static ContinueWatchingItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.continueWatchingItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ContinueWatchingItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.imageBackdrop;
      ImageView imageBackdrop = ViewBindings.findChildViewById(rootView, id);
      if (imageBackdrop == null) {
        break missingId;
      }
      id = ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = ViewIds.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      id = ViewIds.badgeRemove;
      TextView badgeRemove = ViewBindings.findChildViewById(rootView, id);
      if (badgeRemove == null) {
        break missingId;
      }

      return new ContinueWatchingItemBinding((ConstraintLayout) rootView, imageBackdrop, title,
          progress, badgeRemove);
    }
    // getResourceName gives the package-qualified entry name, in the form package:id/entry, which
    // is what the message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
