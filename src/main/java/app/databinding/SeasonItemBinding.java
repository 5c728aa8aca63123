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
 * A season row: title and episode count.
 */
public final class SeasonItemBinding {
  private final LinearLayout rootView;

  public final TextView textSeason;

  public final TextView textEpisodes;

  private SeasonItemBinding(LinearLayout rootView, TextView textSeason, TextView textEpisodes) {
    this.rootView = rootView;
    this.textSeason = textSeason;
    this.textEpisodes = textEpisodes;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static SeasonItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SeasonItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.seasonItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SeasonItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.textSeason;
      TextView textSeason = ViewBindings.findChildViewById(rootView, id);
      if (textSeason == null) {
        break missingId;
      }
      id = ViewIds.textEpisodes;
      TextView textEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (textEpisodes == null) {
        break missingId;
      }

      return new SeasonItemBinding((LinearLayout) rootView, textSeason, textEpisodes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
