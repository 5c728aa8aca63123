/*
 * Inflates or binds the channel-group row layout and exposes its title text view. Both inflate
 * overloads end in bind, which looks the title up by ID below the root and throws
 * NullPointerException naming the ID if it is absent, so a returned binding holds no null view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * A channel-group row of the player overlay.
 */
public final class ChannelGroupItemBinding {
  private final FrameLayout rootView;

  public final TextView textGroupTitle;

  private ChannelGroupItemBinding(FrameLayout rootView, TextView textGroupTitle) {
    this.rootView = rootView;
    this.textGroupTitle = textGroupTitle;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ChannelGroupItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the parent can still supply layout parameters, then adds the
   * root itself; parent must be non-null when attachToParent is true.
   */
  public static ChannelGroupItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.channelGroupItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChannelGroupItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.textGroupTitle;
      TextView textGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (textGroupTitle == null) {
        break missingId;
      }

      return new ChannelGroupItemBinding((FrameLayout) rootView, textGroupTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
