/*
 * Inflates the home card layout and resolves its eleven child views into final fields, for either
 * adapter that uses the card. bind requires every view whichever adapter inflates it, so the
 * layout must keep all eleven. Otherwise bind throws naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * Home card, live (ChannelCardAdapter) or VOD hero (VodCardAdapter): art, centred logo, video
 * preview and texts.
 */
public final class ChannelCardBinding {
  private final FrameLayout rootView;

  public final ImageView imageBackdrop;

  public final ImageView imageLogoCenter;

  /**
   * A TextureView, so the layout entry must be that class or a subclass, or the lookup's cast
   * throws.
   */
  public final TextureView videoPreview;

  public final TextView badge;

  public final ImageView imageChannelLogo;

  public final TextView textChannelName;

  public final TextView textProgramName;

  public final TextView titleView;

  public final TextView metaView;

  public final TextView subtitle;

  public final ProgressBar progress;

  /**
   * Private; every field comes from a non-null lookup in bind.
   */
  private ChannelCardBinding(FrameLayout rootView, ImageView imageBackdrop,
      ImageView imageLogoCenter, TextureView videoPreview, TextView badge,
      ImageView imageChannelLogo, TextView textChannelName, TextView textProgramName,
      TextView titleView, TextView metaView, TextView subtitle, ProgressBar progress) {
    this.rootView = rootView;
    this.imageBackdrop = imageBackdrop;
    this.imageLogoCenter = imageLogoCenter;
    this.videoPreview = videoPreview;
    this.badge = badge;
    this.imageChannelLogo = imageChannelLogo;
    this.textChannelName = textChannelName;
    this.textProgramName = textProgramName;
    this.titleView = titleView;
    this.metaView = metaView;
    this.subtitle = subtitle;
    this.progress = progress;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ChannelCardBinding inflate(LayoutInflater inflater) {
    // Passing no parent leaves the card without its XML layout_ attributes; the three-argument
    // form with a parent keeps them.
    return inflate(inflater, null, false);
  }

  public static ChannelCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is never given to the inflater, so it returns the card root, not the parent,
    // and the root is added by hand.
    View root = inflater.inflate(LayoutIds.channelCard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChannelCardBinding bind(View rootView) {
    int id;
    // Lookups run in declaration order; the first missing id wins, so a layout lacking several
    // views reports only the earliest.
    missingId: {
      id = ViewIds.imageBackdrop;
      ImageView imageBackdrop = ViewBindings.findChildViewById(rootView, id);
      if (imageBackdrop == null) {
        break missingId;
      }
      id = ViewIds.imageLogoCenter;
      ImageView imageLogoCenter = ViewBindings.findChildViewById(rootView, id);
      if (imageLogoCenter == null) {
        break missingId;
      }
      id = ViewIds.videoPreview;
      TextureView videoPreview = ViewBindings.findChildViewById(rootView, id);
      if (videoPreview == null) {
        break missingId;
      }
      id = ViewIds.badge;
      TextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }
      id = ViewIds.imageChannelLogo;
      ImageView imageChannelLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageChannelLogo == null) {
        break missingId;
      }
      id = ViewIds.textChannelName;
      TextView textChannelName = ViewBindings.findChildViewById(rootView, id);
      if (textChannelName == null) {
        break missingId;
      }
      id = ViewIds.textProgramName;
      TextView textProgramName = ViewBindings.findChildViewById(rootView, id);
      if (textProgramName == null) {
        break missingId;
      }
      id = ViewIds.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      id = ViewIds.metaView;
      TextView metaView = ViewBindings.findChildViewById(rootView, id);
      if (metaView == null) {
        break missingId;
      }
      id = ViewIds.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }
      // progress shares its id name with other layouts; the search is scoped to this card's tree.
      id = ViewIds.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root must be a FrameLayout; the cast runs after all eleven views were found.
      return new ChannelCardBinding((FrameLayout) rootView, imageBackdrop, imageLogoCenter,
          videoPreview, badge, imageChannelLogo, textChannelName, textProgramName, titleView,
          metaView, subtitle, progress);
    }
    // Converts the int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the name appended, for example ending in
    // "id/videoPreview" when the preview is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
