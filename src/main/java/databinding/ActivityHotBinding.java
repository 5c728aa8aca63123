/*
 * Wraps the HOT hub layout so callers reach its tabs row, three tab labels, two lists, progress
 * bar and empty-state text through typed fields instead of repeated lookups. inflate builds the
 * view tree from the layout resource and hands the root to bind, which finds each required child
 * once and stores it in the final fields; getRoot returns the root for the caller to display. A
 * missing child stops bind with an exception, so a built binding holds all eight child views
 * non-null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * HOT hub: tabs, category chips and the grid with its loading and empty states.
 */
public final class ActivityHotBinding {
  private final LinearLayout rootView;

  public final LinearLayout tabsRow;

  public final TextView tabChannels;

  public final TextView tabMovies;

  public final TextView tabSeries;

  public final RecyclerView recyclerCategories;

  public final RecyclerView recyclerHotGrid;

  public final ProgressBar loadingView;

  public final TextView emptyState;

  /**
   * Private so every instance comes from bind, after each view has been checked non-null.
   */
  private ActivityHotBinding(LinearLayout rootView, LinearLayout tabsRow, TextView tabChannels,
      TextView tabMovies, TextView tabSeries, RecyclerView recyclerCategories,
      RecyclerView recyclerHotGrid, ProgressBar loadingView, TextView emptyState) {
    this.rootView = rootView;
    this.tabsRow = tabsRow;
    this.tabChannels = tabChannels;
    this.tabMovies = tabMovies;
    this.tabSeries = tabSeries;
    this.recyclerCategories = recyclerCategories;
    this.recyclerHotGrid = recyclerHotGrid;
    this.loadingView = loadingView;
    this.emptyState = emptyState;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so the root is inflated without layout params from any
   * container.
   */
  public static ActivityHotBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityHotBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attach false even when attachToParent is true and adds the root itself below;
    // attachToParent true needs a non-null parent or addView fails.
    View root = inflater.inflate(LayoutIds.activityHot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityHotBinding bind(View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break leaves id naming the missing view: if
    // tabMovies is absent, id equals ViewIds.tabMovies and the later lookups never run.
    missingId: {
      id = ViewIds.tabsRow;
      LinearLayout tabsRow = ViewBindings.findChildViewById(rootView, id);
      if (tabsRow == null) {
        break missingId;
      }
      id = ViewIds.tabChannels;
      TextView tabChannels = ViewBindings.findChildViewById(rootView, id);
      if (tabChannels == null) {
        break missingId;
      }
      id = ViewIds.tabMovies;
      TextView tabMovies = ViewBindings.findChildViewById(rootView, id);
      if (tabMovies == null) {
        break missingId;
      }
      id = ViewIds.tabSeries;
      TextView tabSeries = ViewBindings.findChildViewById(rootView, id);
      if (tabSeries == null) {
        break missingId;
      }
      id = ViewIds.recyclerCategories;
      RecyclerView recyclerCategories = ViewBindings.findChildViewById(rootView, id);
      if (recyclerCategories == null) {
        break missingId;
      }
      id = ViewIds.recyclerHotGrid;
      RecyclerView recyclerHotGrid = ViewBindings.findChildViewById(rootView, id);
      if (recyclerHotGrid == null) {
        break missingId;
      }
      id = ViewIds.loadingView;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      id = ViewIds.emptyState;
      TextView emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      // The cast needs the bound root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityHotBinding((LinearLayout) rootView, tabsRow, tabChannels, tabMovies,
          tabSeries, recyclerCategories, recyclerHotGrid, loadingView, emptyState);
    }
    // Only reached by a break; getResourceName turns the integer ID into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
