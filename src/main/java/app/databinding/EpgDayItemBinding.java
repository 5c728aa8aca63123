/*
 * Binds an EPG day cell's two text views under a LinearLayout root. inflate creates the layout,
 * and bind looks up textDayLabel then textWeekday. It returns a binding only when both exist and
 * otherwise throws with the missing ID's name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * A day of the EPG: day label and weekday.
 */
public final class EpgDayItemBinding {
  private final LinearLayout rootView;

  public final TextView textDayLabel;

  public final TextView textWeekday;

  private EpgDayItemBinding(LinearLayout rootView, TextView textDayLabel, TextView textWeekday) {
    this.rootView = rootView;
    this.textDayLabel = textDayLabel;
    this.textWeekday = textWeekday;
  }

  /**
   * Returns the inflated LinearLayout, the view callers add to a container, since both bound text
   * views live inside it.
   */
  public LinearLayout getRoot() {
    return rootView;
  }

  public static EpgDayItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EpgDayItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.epgDayItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The labeled block lets each failed lookup share the single throw below: break leaves id set to
   * the lookup that failed, e.g. textWeekday when only the day label was found.
   */
  public static EpgDayItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.textDayLabel;
      TextView textDayLabel = ViewBindings.findChildViewById(rootView, id);
      if (textDayLabel == null) {
        break missingId;
      }
      id = ViewIds.textWeekday;
      TextView textWeekday = ViewBindings.findChildViewById(rootView, id);
      if (textWeekday == null) {
        break missingId;
      }

      return new EpgDayItemBinding((LinearLayout) rootView, textDayLabel, textWeekday);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
