/*
 * Binds a game row's six views (time, home logo and name, status, away name and logo) under a
 * LinearLayout root. Both inflate overloads end in bind, which looks each view up below the root
 * in that order. It throws NullPointerException with the first missing ID's resource name, so no
 * field of a returned binding is null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * A game row of the sports list.
 */
public final class MatchItemBinding {
  private final LinearLayout rootView;

  public final TextView textTime;

  public final ImageView imageHome;

  public final TextView textHomeName;

  public final TextView textStatus;

  public final TextView textAwayName;

  public final ImageView imageAway;

  private MatchItemBinding(LinearLayout rootView, TextView textTime, ImageView imageHome,
      TextView textHomeName, TextView textStatus, TextView textAwayName, ImageView imageAway) {
    this.rootView = rootView;
    this.textTime = textTime;
    this.imageHome = imageHome;
    this.textHomeName = textHomeName;
    this.textStatus = textStatus;
    this.textAwayName = textAwayName;
    this.imageAway = imageAway;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attach, so the layout_ attributes on the root are ignored,
   * since no parent is there to turn them into layout parameters.
   */
  public static MatchItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MatchItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.matchItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * When several views are missing, the one earliest in this order is named, e.g. textStatus ahead
   * of imageAway, because the block is left at the first null.
   */
  public static MatchItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.textTime;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }
      id = ViewIds.imageHome;
      ImageView imageHome = ViewBindings.findChildViewById(rootView, id);
      if (imageHome == null) {
        break missingId;
      }
      id = ViewIds.textHomeName;
      TextView textHomeName = ViewBindings.findChildViewById(rootView, id);
      if (textHomeName == null) {
        break missingId;
      }
      id = ViewIds.textStatus;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }
      id = ViewIds.textAwayName;
      TextView textAwayName = ViewBindings.findChildViewById(rootView, id);
      if (textAwayName == null) {
        break missingId;
      }
      id = ViewIds.imageAway;
      ImageView imageAway = ViewBindings.findChildViewById(rootView, id);
      if (imageAway == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; any other root type throws ClassCastException here.
      return new MatchItemBinding((LinearLayout) rootView, textTime, imageHome, textHomeName,
          textStatus, textAwayName, imageAway);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
