/*
 * Binds a poster card (MaterialCardView, image, type and name) under a LinearLayout root. bind
 * resolves the four views in order and throws NullPointerException naming the first missing ID.
 * The constructor then stores the card, type and name views in two fields each, so posterCard,
 * textPosterType and textPosterName are the same objects as cardPoster, textType and textName.
 */
package app.databinding;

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
 * A poster card: image, type badge and name. PosterAdapter and SearchResultsAdapter use two sets
 * of names for the same three views.
 */
public final class PosterItemBinding {
  private final LinearLayout rootView;

  public final MaterialCardView cardPoster;

  public final ImageView imagePoster;

  public final TextView textType;

  public final TextView textName;

  /**
   * Same object as cardPoster, so setting state through either field changes the one card view.
   */
  public final MaterialCardView posterCard;

  public final TextView textPosterType;

  public final TextView textPosterName;

  private PosterItemBinding(LinearLayout rootView, MaterialCardView cardPoster,
      ImageView imagePoster, TextView textType, TextView textName) {
    this.rootView = rootView;
    this.cardPoster = cardPoster;
    this.imagePoster = imagePoster;
    this.textType = textType;
    this.textName = textName;
    // Only three views are aliased; imagePoster has a single field, and the alias names cost no
    // extra lookups.
    this.posterCard = cardPoster;
    this.textPosterType = textType;
    this.textPosterName = textName;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static PosterItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PosterItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.posterItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up four IDs only; the three alias fields need no IDs of their own, so the layout need
   * not contain views named posterCard, textPosterType or textPosterName.
   */
  public static PosterItemBinding bind(View rootView) {
    int id;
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
      id = ViewIds.textType;
      TextView textType = ViewBindings.findChildViewById(rootView, id);
      if (textType == null) {
        break missingId;
      }
      id = ViewIds.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      return new PosterItemBinding((LinearLayout) rootView, cardPoster, imagePoster, textType,
          textName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
