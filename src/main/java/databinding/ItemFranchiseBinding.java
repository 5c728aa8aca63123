/*
 * Binds one franchise item layout, giving typed access to its backdrop, ring, avatar image and
 * title. inflate creates the tree and bind resolves the four children, returning an instance only
 * when all of them exist.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * A franchise avatar: tinted backdrop, ring, avatar image and title.
 */
public final class ItemFranchiseBinding {
  private final FrameLayout rootView;

  /**
   * backdrop and ring are typed as plain View, so any view class carrying these IDs binds, and
   * only generic view operations are available through them.
   */
  public final View backdrop;

  public final View ring;

  public final ImageView imageAvatar;

  public final TextView title;

  private ItemFranchiseBinding(FrameLayout rootView, View backdrop, View ring,
      ImageView imageAvatar, TextView title) {
    this.rootView = rootView;
    this.backdrop = backdrop;
    this.ring = ring;
    this.imageAvatar = imageAvatar;
    this.title = title;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ItemFranchiseBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent with attachToParent false lets the root's XML layout parameters resolve
   * against it without adding the view, as a list adapter creating item views needs.
   */
  public static ItemFranchiseBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.itemFranchise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in the order backdrop, ring, imageAvatar, title; the first missing one is reported
   * by name through NullPointerException, and the FrameLayout cast on the root is reached only
   * when all four were found.
   */
  public static ItemFranchiseBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.backdrop;
      View backdrop = ViewBindings.findChildViewById(rootView, id);
      if (backdrop == null) {
        break missingId;
      }
      id = ViewIds.ring;
      View ring = ViewBindings.findChildViewById(rootView, id);
      if (ring == null) {
        break missingId;
      }
      id = ViewIds.imageAvatar;
      ImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }
      id = ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemFranchiseBinding((FrameLayout) rootView, backdrop, ring, imageAvatar, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
