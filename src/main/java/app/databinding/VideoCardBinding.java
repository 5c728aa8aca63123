package app.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * Home sports card for an event: art or centred logo, video preview, badge, sport, title and
 * channel.
 */
public final class VideoCardBinding {
  private final FrameLayout rootView;

  public final ImageView imageBackdrop;

  public final ImageView imageLogoCenter;

  public final TextureView videoPreview;

  public final TextView textBadge;

  public final TextView textSport;

  public final TextView textTitle;

  public final LinearLayout layoutChannel;

  public final ImageView imageChannelLogo;

  public final TextView textChannel;

  private VideoCardBinding(FrameLayout rootView, ImageView imageBackdrop,
      ImageView imageLogoCenter, TextureView videoPreview, TextView textBadge, TextView textSport,
      TextView textTitle, LinearLayout layoutChannel, ImageView imageChannelLogo,
      TextView textChannel) {
    this.rootView = rootView;
    this.imageBackdrop = imageBackdrop;
    this.imageLogoCenter = imageLogoCenter;
    this.videoPreview = videoPreview;
    this.textBadge = textBadge;
    this.textSport = textSport;
    this.textTitle = textTitle;
    this.layoutChannel = layoutChannel;
    this.imageChannelLogo = imageChannelLogo;
    this.textChannel = textChannel;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static VideoCardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VideoCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.videoCard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VideoCardBinding bind(View rootView) {
    int id;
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
      id = ViewIds.textBadge;
      TextView textBadge = ViewBindings.findChildViewById(rootView, id);
      if (textBadge == null) {
        break missingId;
      }
      id = ViewIds.textSport;
      TextView textSport = ViewBindings.findChildViewById(rootView, id);
      if (textSport == null) {
        break missingId;
      }
      id = ViewIds.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }
      id = ViewIds.layoutChannel;
      LinearLayout layoutChannel = ViewBindings.findChildViewById(rootView, id);
      if (layoutChannel == null) {
        break missingId;
      }
      id = ViewIds.imageChannelLogo;
      ImageView imageChannelLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageChannelLogo == null) {
        break missingId;
      }
      id = ViewIds.textChannel;
      TextView textChannel = ViewBindings.findChildViewById(rootView, id);
      if (textChannel == null) {
        break missingId;
      }

      return new VideoCardBinding((FrameLayout) rootView, imageBackdrop, imageLogoCenter,
          videoPreview, textBadge, textSport, textTitle, layoutChannel, imageChannelLogo,
          textChannel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
