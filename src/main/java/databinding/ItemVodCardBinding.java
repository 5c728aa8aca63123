/*
 * Binds a poster card layout, exposing the card, its image, an extra label with its indicator, a
 * remove badge and a name text. The inflate overloads delegate to bind, which resolves all six
 * children before constructing, so a partly bound card is never returned.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import com.google.android.material.card.MaterialCardView;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * A favourite poster card with its remove badge.
 */
public final class ItemVodCardBinding {
  private final LinearLayout rootView;

  /**
   * The lookup casts to MaterialCardView, so the layout must use that class or a subclass for this
   * ID.
   */
  public final MaterialCardView cardPoster;

  public final ImageView imagePoster;

  public final TextView extraLabel;

  /**
   * Typed as plain View, so only generic operations such as visibility changes are available
   * through it.
   */
  public final View extraIndicator;

  public final TextView badgeRemove;

  public final TextView textName;

  private ItemVodCardBinding(LinearLayout rootView, MaterialCardView cardPoster,
      ImageView imagePoster, TextView extraLabel, View extraIndicator, TextView badgeRemove,
      TextView textName) {
    this.rootView = rootView;
    this.cardPoster = cardPoster;
    this.imagePoster = imagePoster;
    this.extraLabel = extraLabel;
    this.extraIndicator = extraIndicator;
    this.badgeRemove = badgeRemove;
    this.textName = textName;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemVodCardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is accepted only with attachToParent false; with true, the addView call below
   * needs a real container.
   */
  public static ItemVodCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.itemVodCard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemVodCardBinding bind(View rootView) {
    int id;
    // id tracks the current lookup so the error names the first missing view; for example, if
    // extraLabel is absent the search stops there, and extraIndicator, badgeRemove and textName
    // are never looked up.
    missingId: {
      id = ViewIds.cardPoster;
      MaterialCardView cardPoster = ViewBindings.findChildViewById(rootView, id);
      if (cardPoster == null) {
        break missingId;
      }
      id = ViewIds.imagePoster;
      ImageView imagePoster = ViewBindings.findChildViewById(rootView, id);
      if (imagePoster == null) {
        break missingId;
      }
      id = ViewIds.extraLabel;
      TextView extraLabel = ViewBindings.findChildViewById(rootView, id);
      if (extraLabel == null) {
        break missingId;
      }
      id = ViewIds.extraIndicator;
      View extraIndicator = ViewBindings.findChildViewById(rootView, id);
      if (extraIndicator == null) {
        break missingId;
      }
      id = ViewIds.badgeRemove;
      TextView badgeRemove = ViewBindings.findChildViewById(rootView, id);
      if (badgeRemove == null) {
        break missingId;
      }
      id = ViewIds.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      return new ItemVodCardBinding((LinearLayout) rootView, cardPoster, imagePoster, extraLabel,
          extraIndicator, badgeRemove, textName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
