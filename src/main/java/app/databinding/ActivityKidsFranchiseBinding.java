/*
 * Inflates one franchise screen's layout and resolves its eight child views into final fields.
 * Creation goes only through bind, directly or via inflate. bind either returns a binding with
 * every view present or throws naming the first missing id, checked in the order the fields are
 * declared.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * One franchise: backdrop with overlay, character image, title with its colour bar, count and
 * grid.
 */
public final class ActivityKidsFranchiseBinding {
  private final FrameLayout rootView;

  public final ImageView imageBackdrop;

  /**
   * backdropOverlay and titleBar are plain View fields, so the lookup only checks that a view with
   * the id exists.
   */
  public final View backdropOverlay;

  public final ImageView imageChar;

  public final TextView titleText;

  public final View titleBar;

  public final TextView countText;

  public final RecyclerView recyclerView;

  public final ProgressBar progress;

  private ActivityKidsFranchiseBinding(FrameLayout rootView, ImageView imageBackdrop,
      View backdropOverlay, ImageView imageChar, TextView titleText, View titleBar,
      TextView countText, RecyclerView recyclerView, ProgressBar progress) {
    this.rootView = rootView;
    this.imageBackdrop = imageBackdrop;
    this.backdropOverlay = backdropOverlay;
    this.imageChar = imageChar;
    this.titleText = titleText;
    this.titleBar = titleBar;
    this.countText = countText;
    this.recyclerView = recyclerView;
    this.progress = progress;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityKidsFranchiseBinding inflate(LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are dropped; passing a parent through the
    // three-argument form keeps them.
    return inflate(inflater, null, false);
  }

  public static ActivityKidsFranchiseBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.activityKidsFranchise, parent, false);
    // Only adds the root when asked; a true flag needs a non-null parent or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityKidsFranchiseBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.imageBackdrop;
      // findChildViewById searches the root's descendants, not the root itself.
      ImageView imageBackdrop = ViewBindings.findChildViewById(rootView, id);
      if (imageBackdrop == null) {
        break missingId;
      }
      id = ViewIds.backdropOverlay;
      View backdropOverlay = ViewBindings.findChildViewById(rootView, id);
      if (backdropOverlay == null) {
        break missingId;
      }
      id = ViewIds.imageChar;
      ImageView imageChar = ViewBindings.findChildViewById(rootView, id);
      if (imageChar == null) {
        break missingId;
      }
      // Ids such as titleText and progress are shared with other layouts; the lookup is scoped to
      // this root, so only this tree's views count.
      id = ViewIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = ViewIds.titleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      id = ViewIds.countText;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }
      id = ViewIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = ViewIds.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new ActivityKidsFranchiseBinding((FrameLayout) rootView, imageBackdrop,
          backdropOverlay, imageChar, titleText, titleBar, countText, recyclerView, progress);
    }
    // getResourceName turns the int id into its package:type/name form, for example ending in
    // "id/titleBar", for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, not a custom type, and it names only the first missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
