/*
 * Binds a match card's nine views under a FrameLayout root: a TextureView for the video preview,
 * league and badge texts, home and away logos and names, a centre text and the channel logo.
 * inflate creates the layout, and bind resolves the views in constructor order. The first failed
 * lookup ends binding with a NullPointerException naming that resource, so either all nine views
 * are present or no binding is made.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * Home sports card for a match: teams, league, badge, channel logo and video preview.
 */
public final class MatchCardBinding {
  private final FrameLayout rootView;

  /**
   * A TextureView draws its content as part of the view hierarchy, so it can be moved, clipped and
   * overlapped like other views. Its SurfaceTexture becomes available only after the view is
   * attached to a window.
   */
  public final TextureView videoPreview;

  public final TextView textLeague;

  public final TextView textBadge;

  public final ImageView imageHome;

  public final TextView textHomeName;

  public final TextView textCenter;

  public final ImageView imageAway;

  public final TextView textAwayName;

  public final ImageView imageChannelLogo;

  private MatchCardBinding(FrameLayout rootView, TextureView videoPreview, TextView textLeague,
      TextView textBadge, ImageView imageHome, TextView textHomeName, TextView textCenter,
      ImageView imageAway, TextView textAwayName, ImageView imageChannelLogo) {
    this.rootView = rootView;
    this.videoPreview = videoPreview;
    this.textLeague = textLeague;
    this.textBadge = textBadge;
    this.imageHome = imageHome;
    this.textHomeName = textHomeName;
    this.textCenter = textCenter;
    this.imageAway = imageAway;
    this.textAwayName = textAwayName;
    this.imageChannelLogo = imageChannelLogo;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static MatchCardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true adds the root to parent and so needs a non-null parent. Inflating against
   * parent with attach false lets the root take the parent's layout parameters.
   */
  public static MatchCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.matchCard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id tracks the lookup in progress: a card layout without imageChannelLogo gets through eight
   * lookups and then throws naming imageChannelLogo, the last in the order.
   */
  public static MatchCardBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.videoPreview;
      TextureView videoPreview = ViewBindings.findChildViewById(rootView, id);
      if (videoPreview == null) {
        break missingId;
      }
      id = ViewIds.textLeague;
      TextView textLeague = ViewBindings.findChildViewById(rootView, id);
      if (textLeague == null) {
        break missingId;
      }
      id = ViewIds.textBadge;
      TextView textBadge = ViewBindings.findChildViewById(rootView, id);
      if (textBadge == null) {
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
      id = ViewIds.textCenter;
      TextView textCenter = ViewBindings.findChildViewById(rootView, id);
      if (textCenter == null) {
        break missingId;
      }
      id = ViewIds.imageAway;
      ImageView imageAway = ViewBindings.findChildViewById(rootView, id);
      if (imageAway == null) {
        break missingId;
      }
      id = ViewIds.textAwayName;
      TextView textAwayName = ViewBindings.findChildViewById(rootView, id);
      if (textAwayName == null) {
        break missingId;
      }
      id = ViewIds.imageChannelLogo;
      ImageView imageChannelLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageChannelLogo == null) {
        break missingId;
      }

      // Requires a FrameLayout root; another root type throws ClassCastException.
      return new MatchCardBinding((FrameLayout) rootView, videoPreview, textLeague, textBadge,
          imageHome, textHomeName, textCenter, imageAway, textAwayName, imageChannelLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
