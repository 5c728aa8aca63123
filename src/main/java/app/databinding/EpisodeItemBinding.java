/*
 * Binds an episode row (still image, number, title and overview) under a LinearLayout root. The
 * inflate overloads create the layout and pass it to bind, which fetches the four views in order.
 * It returns a binding only when all four are present; otherwise it throws a NullPointerException
 * carrying the resource name of the first missing ID.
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
 * An episode row: still, number, title and overview.
 */
public final class EpisodeItemBinding {
  private final LinearLayout rootView;

  public final ImageView imageEpisode;

  public final TextView textNumber;

  public final TextView textTitle;

  public final TextView textOverview;

  private EpisodeItemBinding(LinearLayout rootView, ImageView imageEpisode, TextView textNumber,
      TextView textTitle, TextView textOverview) {
    this.rootView = rootView;
    this.imageEpisode = imageEpisode;
    this.textNumber = textNumber;
    this.textTitle = textTitle;
    this.textOverview = textOverview;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with a null parent and no attach; the caller adds getRoot() to a container
   * later.
   */
  public static EpisodeItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EpisodeItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.episodeItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search below rootView, so each inflated copy of the row is bound to its own views. A
   * missing textNumber, for instance, leaves id at that ID and skips straight to the throw.
   */
  public static EpisodeItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.imageEpisode;
      ImageView imageEpisode = ViewBindings.findChildViewById(rootView, id);
      if (imageEpisode == null) {
        break missingId;
      }
      id = ViewIds.textNumber;
      TextView textNumber = ViewBindings.findChildViewById(rootView, id);
      if (textNumber == null) {
        break missingId;
      }
      id = ViewIds.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }
      id = ViewIds.textOverview;
      TextView textOverview = ViewBindings.findChildViewById(rootView, id);
      if (textOverview == null) {
        break missingId;
      }

      return new EpisodeItemBinding((LinearLayout) rootView, imageEpisode, textNumber, textTitle,
          textOverview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
