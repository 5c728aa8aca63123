/*
 * Holds typed references to the five views of a channel row (live marker, logo, name, current
 * programme and favourite marker) under a LinearLayout root. inflate creates the layout and hands
 * it to bind. bind looks the views up one by one and either builds the binding with all five or
 * throws, so every public field is non-null once constructed.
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
 * A channel row of the player overlay: logo, name, current programme and markers.
 */
public final class ChannelItemBinding {
  private final LinearLayout rootView;

  public final View currentIndicator;

  public final ImageView imageChannelLogo;

  public final TextView textChannelName;

  public final TextView textCurrentProgram;

  public final TextView favoriteIndicator;

  private ChannelItemBinding(LinearLayout rootView, View currentIndicator,
      ImageView imageChannelLogo, TextView textChannelName, TextView textCurrentProgram,
      TextView favoriteIndicator) {
    this.rootView = rootView;
    this.currentIndicator = currentIndicator;
    this.imageChannelLogo = imageChannelLogo;
    this.textChannelName = textChannelName;
    this.textCurrentProgram = textCurrentProgram;
    this.favoriteIndicator = favoriteIndicator;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's own layout_ attributes are ignored: no container is
   * there to turn them into layout parameters.
   */
  public static ChannelItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ChannelItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.channelItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id always holds the ID of the most recent lookup, so when a lookup returns null and the block
   * is left, the message names exactly the view that was missing. If several are missing, the
   * first in this order is reported, e.g. currentIndicator before favoriteIndicator.
   */
  public static ChannelItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.currentIndicator;
      View currentIndicator = ViewBindings.findChildViewById(rootView, id);
      if (currentIndicator == null) {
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
      id = ViewIds.textCurrentProgram;
      TextView textCurrentProgram = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentProgram == null) {
        break missingId;
      }
      id = ViewIds.favoriteIndicator;
      TextView favoriteIndicator = ViewBindings.findChildViewById(rootView, id);
      if (favoriteIndicator == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; binding a view of another type fails
      // here with ClassCastException.
      return new ChannelItemBinding((LinearLayout) rootView, currentIndicator, imageChannelLogo,
          textChannelName, textCurrentProgram, favoriteIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
