/*
 * Gives typed access to the all-kids-titles screen: a section card, a section list, a poster area,
 * a poster list, a progress bar and an empty-state text. inflate creates the tree from the layout
 * resource and passes its root to bind, which fetches the six required children in a fixed order
 * and fails on the first one absent. getRoot returns the root LinearLayout for the caller to
 * display.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * All kids titles: section column and poster area.
 */
public final class ActivityKidsAllBinding {
  private final LinearLayout rootView;

  public final LinearLayout sectionCard;

  public final RecyclerView recyclerSections;

  public final FrameLayout kidsPostersArea;

  public final RecyclerView recyclerKidsPosters;

  public final ProgressBar progress;

  public final TextView emptyView;

  /**
   * Reachable only through bind, so no field of a built binding is null.
   */
  private ActivityKidsAllBinding(LinearLayout rootView, LinearLayout sectionCard,
      RecyclerView recyclerSections, FrameLayout kidsPostersArea,
      RecyclerView recyclerKidsPosters, ProgressBar progress, TextView emptyView) {
    this.rootView = rootView;
    this.sectionCard = sectionCard;
    this.recyclerSections = recyclerSections;
    this.kidsPostersArea = kidsPostersArea;
    this.recyclerKidsPosters = recyclerKidsPosters;
    this.progress = progress;
    this.emptyView = emptyView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityKidsAllBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityKidsAllBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens next, and attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(LayoutIds.activityKidsAll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityKidsAllBinding bind(View rootView) {
    int id;
    // The labeled block is an early exit: a break skips the constructor with id holding the absent
    // view's ID, for example ViewIds.progress when the progress bar is missing but the four views
    // before it were found.
    missingId: {
      id = ViewIds.sectionCard;
      LinearLayout sectionCard = ViewBindings.findChildViewById(rootView, id);
      if (sectionCard == null) {
        break missingId;
      }
      id = ViewIds.recyclerSections;
      RecyclerView recyclerSections = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSections == null) {
        break missingId;
      }
      id = ViewIds.kidsPostersArea;
      FrameLayout kidsPostersArea = ViewBindings.findChildViewById(rootView, id);
      if (kidsPostersArea == null) {
        break missingId;
      }
      id = ViewIds.recyclerKidsPosters;
      RecyclerView recyclerKidsPosters = ViewBindings.findChildViewById(rootView, id);
      if (recyclerKidsPosters == null) {
        break missingId;
      }
      id = ViewIds.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      id = ViewIds.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // A layout whose root is not a LinearLayout throws ClassCastException here rather than the
      // missing-view error.
      return new ActivityKidsAllBinding((LinearLayout) rootView, sectionCard, recyclerSections,
          kidsPostersArea, recyclerKidsPosters, progress, emptyView);
    }
    // Resolves the numeric ID to its resource name so the exception message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
