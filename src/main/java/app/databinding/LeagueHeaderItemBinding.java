/*
 * Binds a league header's logo, name and count views under a LinearLayout root. Both inflate
 * overloads delegate to bind, which resolves imageLeague, textLeague and textCount in turn. It
 * throws NullPointerException naming the first missing ID, so every field of a returned binding is
 * set.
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
 * A league header of the sports list: logo, name and game count.
 */
public final class LeagueHeaderItemBinding {
  private final LinearLayout rootView;

  public final ImageView imageLeague;

  public final TextView textLeague;

  public final TextView textCount;

  private LeagueHeaderItemBinding(LinearLayout rootView, ImageView imageLeague,
      TextView textLeague, TextView textCount) {
    this.rootView = rootView;
    this.imageLeague = imageLeague;
    this.textLeague = textLeague;
    this.textCount = textCount;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach; the returned root carries no container layout
   * parameters.
   */
  public static LeagueHeaderItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LeagueHeaderItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.leagueHeaderItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById searches the views below rootView. For example, a layout lacking textCount
   * passes the first two lookups, leaves id at ViewIds.textCount and reaches the throw.
   */
  public static LeagueHeaderItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.imageLeague;
      ImageView imageLeague = ViewBindings.findChildViewById(rootView, id);
      if (imageLeague == null) {
        break missingId;
      }
      id = ViewIds.textLeague;
      TextView textLeague = ViewBindings.findChildViewById(rootView, id);
      if (textLeague == null) {
        break missingId;
      }
      id = ViewIds.textCount;
      TextView textCount = ViewBindings.findChildViewById(rootView, id);
      if (textCount == null) {
        break missingId;
      }

      return new LeagueHeaderItemBinding((LinearLayout) rootView, imageLeague, textLeague,
          textCount);
    }
    // The ID is turned into its resource entry name only on failure, so the success path makes no
    // resource lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
