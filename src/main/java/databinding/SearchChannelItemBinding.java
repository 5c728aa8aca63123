/*
 * Binds a row layout with an image and two text views to typed fields, so callers look each child
 * up by id only once. inflate builds the row and hands its root to bind. bind looks the children
 * up in a fixed order and either returns the holder or throws, naming the first id it could not
 * find.
 */
package databinding;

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
 * A channel row of the search results: thumbnail, name and detail line.
 */
public final class SearchChannelItemBinding {
  /**
   * Exposed only through getRoot; bind casts the given view to LinearLayout, so a root of any
   * other type throws ClassCastException there.
   */
  private final LinearLayout rootView;

  public final ImageView imageResultThumb;

  public final TextView textResultName;

  public final TextView resultDetail;

  private SearchChannelItemBinding(LinearLayout rootView, ImageView imageResultThumb,
      TextView textResultName, TextView resultDetail) {
    this.rootView = rootView;
    this.imageResultThumb = imageResultThumb;
    this.textResultName = textResultName;
    this.resultDetail = resultDetail;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static SearchChannelItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SearchChannelItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Always inflated unattached, so parent only supplies layout params; with true, inflate would
    // return the parent instead of the row and bind would search the wrong view.
    View root = inflater.inflate(LayoutIds.searchChannelItem, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SearchChannelItemBinding bind(View rootView) {
    // id is set before each lookup, so after a break it still holds the id of the view that was
    // missing.
    int id;
    missingId: {
      id = ViewIds.imageResultThumb;
      ImageView imageResultThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageResultThumb == null) {
        break missingId;
      }
      id = ViewIds.textResultName;
      TextView textResultName = ViewBindings.findChildViewById(rootView, id);
      if (textResultName == null) {
        break missingId;
      }
      id = ViewIds.resultDetail;
      TextView resultDetail = ViewBindings.findChildViewById(rootView, id);
      if (resultDetail == null) {
        break missingId;
      }

      return new SearchChannelItemBinding((LinearLayout) rootView, imageResultThumb, textResultName,
          resultDetail);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
