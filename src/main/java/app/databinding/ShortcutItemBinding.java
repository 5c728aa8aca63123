package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBindings;
import com.google.android.material.card.MaterialCardView;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * A streaming-service shortcut: focusable card with the service logo.
 */
public final class ShortcutItemBinding {
  private final FrameLayout rootView;

  public final MaterialCardView cardStreaming;

  public final ImageView imageStreaming;

  private ShortcutItemBinding(FrameLayout rootView, MaterialCardView cardStreaming,
      ImageView imageStreaming) {
    this.rootView = rootView;
    this.cardStreaming = cardStreaming;
    this.imageStreaming = imageStreaming;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ShortcutItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ShortcutItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.shortcutItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ShortcutItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.cardStreaming;
      MaterialCardView cardStreaming = ViewBindings.findChildViewById(rootView, id);
      if (cardStreaming == null) {
        break missingId;
      }
      id = ViewIds.imageStreaming;
      ImageView imageStreaming = ViewBindings.findChildViewById(rootView, id);
      if (imageStreaming == null) {
        break missingId;
      }

      return new ShortcutItemBinding((FrameLayout) rootView, cardStreaming, imageStreaming);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
