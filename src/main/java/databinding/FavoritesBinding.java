/*
 * Holds typed references to the favourites screen's scroll content, three section containers with
 * their lists, a progress bar and an empty-state text, all found once after inflation. inflate
 * hands the new tree to bind, which either fills every field or throws, so code that switches
 * loading, empty and section visibility can use the fields without null checks.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * Favourites: continue-watching, movie and series rows, with loading and empty states.
 */
public final class FavoritesBinding {
  /**
   * The layout's top element must be a FrameLayout; bind casts to it and throws ClassCastException
   * otherwise.
   */
  private final FrameLayout rootView;

  public final ScrollView content;

  public final LinearLayout sectionContinue;

  public final RecyclerView continueList;

  public final LinearLayout sectionMovies;

  public final RecyclerView movieList;

  public final LinearLayout sectionSeries;

  public final RecyclerView seriesList;

  public final ProgressBar loading;

  public final TextView empty;

  private FavoritesBinding(FrameLayout rootView, ScrollView content, LinearLayout sectionContinue,
      RecyclerView continueList, LinearLayout sectionMovies, RecyclerView movieList,
      LinearLayout sectionSeries, RecyclerView seriesList, ProgressBar loading, TextView empty) {
    this.rootView = rootView;
    this.content = content;
    this.sectionContinue = sectionContinue;
    this.continueList = continueList;
    this.sectionMovies = sectionMovies;
    this.movieList = movieList;
    this.sectionSeries = sectionSeries;
    this.seriesList = seriesList;
    this.loading = loading;
    this.empty = empty;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no container to resolve the root's XML layout parameters
   * against, so they are not applied.
   */
  public static FavoritesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FavoritesBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root, the view bind must
    // search; attaching is done separately just below.
    View root = inflater.inflate(LayoutIds.favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search only below rootView, never the root itself, and each result is cast to its
   * declared type on assignment, so an ID on a view of another class throws ClassCastException
   * instead of being skipped.
   */
  public static FavoritesBinding bind(View rootView) {
    int id;
    // id is reassigned before every lookup and a null result breaks past the return with id still
    // set; for example, a layout lacking movieList stops right after sectionMovies is found and
    // reports movieList, even if later views are also absent.
    missingId: {
      id = ViewIds.content;
      ScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      id = ViewIds.sectionContinue;
      LinearLayout sectionContinue = ViewBindings.findChildViewById(rootView, id);
      if (sectionContinue == null) {
        break missingId;
      }
      id = ViewIds.continueList;
      RecyclerView continueList = ViewBindings.findChildViewById(rootView, id);
      if (continueList == null) {
        break missingId;
      }
      id = ViewIds.sectionMovies;
      LinearLayout sectionMovies = ViewBindings.findChildViewById(rootView, id);
      if (sectionMovies == null) {
        break missingId;
      }
      id = ViewIds.movieList;
      RecyclerView movieList = ViewBindings.findChildViewById(rootView, id);
      if (movieList == null) {
        break missingId;
      }
      id = ViewIds.sectionSeries;
      LinearLayout sectionSeries = ViewBindings.findChildViewById(rootView, id);
      if (sectionSeries == null) {
        break missingId;
      }
      id = ViewIds.seriesList;
      RecyclerView seriesList = ViewBindings.findChildViewById(rootView, id);
      if (seriesList == null) {
        break missingId;
      }
      id = ViewIds.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      id = ViewIds.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      return new FavoritesBinding((FrameLayout) rootView, content, sectionContinue, continueList,
          sectionMovies, movieList, sectionSeries, seriesList, loading, empty);
    }
    // Converts the numeric ID to its full resource name for the message; the thrown type is
    // NullPointerException, which any catch clause must match.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
