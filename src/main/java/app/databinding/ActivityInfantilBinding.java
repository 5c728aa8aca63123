/*
 * Inflates the kids home layout and resolves its seven child views into final fields, so a screen
 * gets them all in one non-null bundle. inflate hands the new root to bind. bind checks each id in
 * a fixed order and, at the first one missing, throws with that id's resource name instead of
 * building the binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * Kids home: header with the search button, franchise avatars, footer and the mixed grid.
 */
public final class ActivityInfantilBinding {
  private final FrameLayout rootView;

  public final LinearLayout headerView;

  public final Button searchButton;

  public final RecyclerView recyclerAvatars;

  /**
   * Typed as plain View, so any widget with this id satisfies the lookup; only its presence is
   * checked.
   */
  public final View footerView;

  public final RecyclerView recyclerMixed;

  public final ProgressBar progress;

  public final TextView emptyText;

  private ActivityInfantilBinding(FrameLayout rootView, LinearLayout headerView,
      Button searchButton, RecyclerView recyclerAvatars, View footerView,
      RecyclerView recyclerMixed, ProgressBar progress, TextView emptyText) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.searchButton = searchButton;
    this.recyclerAvatars = recyclerAvatars;
    this.footerView = footerView;
    this.recyclerMixed = recyclerMixed;
    this.progress = progress;
    this.emptyText = emptyText;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityInfantilBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityInfantilBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is passed on as false so the parent only builds the root's LayoutParams;
    // adding it is done below.
    View root = inflater.inflate(LayoutIds.activityInfantil, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityInfantilBinding bind(View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error code with id still
    // naming the view it looked for.
    missingId: {
      id = ViewIds.headerView;
      LinearLayout headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      id = ViewIds.searchButton;
      Button searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }
      id = ViewIds.recyclerAvatars;
      RecyclerView recyclerAvatars = ViewBindings.findChildViewById(rootView, id);
      if (recyclerAvatars == null) {
        break missingId;
      }
      id = ViewIds.footerView;
      View footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }
      id = ViewIds.recyclerMixed;
      // The generic lookup is cast to the field's type at assignment, so a view of another class
      // with this id throws ClassCastException here.
      RecyclerView recyclerMixed = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMixed == null) {
        break missingId;
      }
      id = ViewIds.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      id = ViewIds.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout, or the cast fails after every child was found.
      return new ActivityInfantilBinding((FrameLayout) rootView, headerView, searchButton,
          recyclerAvatars, footerView, recyclerMixed, progress, emptyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
