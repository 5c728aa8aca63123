/*
 * Binds the nine views of the highlighted-game block under a LinearLayout root: a label, a live
 * badge, home and away logos and names, the score, the status and the channel list. inflate builds
 * the layout and passes it to bind, which resolves each view in the order the constructor takes
 * them. The first view that cannot be found ends the lookups and raises NullPointerException with
 * its resource name, so a returned binding never has a null field.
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
 * The highlighted game of the sports list.
 */
public final class HeroItemBinding {
  private final LinearLayout rootView;

  public final TextView textLabel;

  public final TextView textLiveBadge;

  public final ImageView imageHeroHome;

  public final TextView textHomeName;

  public final TextView textScore;

  public final ImageView imageHeroAway;

  public final TextView textAwayName;

  public final TextView textStatus;

  public final TextView textChannels;

  /**
   * Only bind calls this private constructor, after all nine lookups have succeeded.
   */
  private HeroItemBinding(LinearLayout rootView, TextView textLabel, TextView textLiveBadge,
      ImageView imageHeroHome, TextView textHomeName, TextView textScore, ImageView imageHeroAway,
      TextView textAwayName, TextView textStatus, TextView textChannels) {
    this.rootView = rootView;
    this.textLabel = textLabel;
    this.textLiveBadge = textLiveBadge;
    this.imageHeroHome = imageHeroHome;
    this.textHomeName = textHomeName;
    this.textScore = textScore;
    this.imageHeroAway = imageHeroAway;
    this.textAwayName = textAwayName;
    this.textStatus = textStatus;
    this.textChannels = textChannels;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static HeroItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, the root is added to parent after inflation, so parent must then be
   * non-null. With false, parent still gives the inflater its layout parameters, but the caller
   * places the root.
   */
  public static HeroItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.heroItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order matters for error reporting: if both textScore and textChannels are missing, id still
   * equals ViewIds.textScore when the block is left, so only textScore is named.
   */
  public static HeroItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.textLabel;
      TextView textLabel = ViewBindings.findChildViewById(rootView, id);
      if (textLabel == null) {
        break missingId;
      }
      id = ViewIds.textLiveBadge;
      TextView textLiveBadge = ViewBindings.findChildViewById(rootView, id);
      if (textLiveBadge == null) {
        break missingId;
      }
      id = ViewIds.imageHeroHome;
      ImageView imageHeroHome = ViewBindings.findChildViewById(rootView, id);
      if (imageHeroHome == null) {
        break missingId;
      }
      id = ViewIds.textHomeName;
      TextView textHomeName = ViewBindings.findChildViewById(rootView, id);
      if (textHomeName == null) {
        break missingId;
      }
      id = ViewIds.textScore;
      TextView textScore = ViewBindings.findChildViewById(rootView, id);
      if (textScore == null) {
        break missingId;
      }
      id = ViewIds.imageHeroAway;
      ImageView imageHeroAway = ViewBindings.findChildViewById(rootView, id);
      if (imageHeroAway == null) {
        break missingId;
      }
      id = ViewIds.textAwayName;
      TextView textAwayName = ViewBindings.findChildViewById(rootView, id);
      if (textAwayName == null) {
        break missingId;
      }
      id = ViewIds.textStatus;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }
      id = ViewIds.textChannels;
      TextView textChannels = ViewBindings.findChildViewById(rootView, id);
      if (textChannels == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root and throws ClassCastException for any other type.
      return new HeroItemBinding((LinearLayout) rootView, textLabel, textLiveBadge, imageHeroHome,
          textHomeName, textScore, imageHeroAway, textAwayName, textStatus, textChannels);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
