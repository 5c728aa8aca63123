/*
 * Binds the movie or series browsing layout: a column with header, search button and subgenre
 * list, and a posters area holding the poster list, a progress bar and an empty text. inflate
 * builds the tree and bind resolves all nine children once, returning an instance only if each
 * exists, so code switching between loading, empty and filled states reads these fields without
 * null checks.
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
 * Movies/series: subgenre column with header and search button, and the poster area.
 */
public final class MoviesBinding {
  /**
   * The top element must be a LinearLayout; bind casts to it only after all nine children are
   * found.
   */
  private final LinearLayout rootView;

  public final LinearLayout subgenreColumn;

  public final TextView header;

  /**
   * Typed as LinearLayout, not Button; the lookup requires that class, and its label is bound
   * separately as searchLabel.
   */
  public final LinearLayout searchButton;

  public final TextView searchLabel;

  public final RecyclerView recyclerSubgenres;

  public final FrameLayout postersArea;

  public final RecyclerView recyclerPosters;

  public final ProgressBar loading;

  public final TextView emptyText;

  private MoviesBinding(LinearLayout rootView, LinearLayout subgenreColumn, TextView header,
      LinearLayout searchButton, TextView searchLabel, RecyclerView recyclerSubgenres,
      FrameLayout postersArea, RecyclerView recyclerPosters, ProgressBar loading,
      TextView emptyText) {
    this.rootView = rootView;
    this.subgenreColumn = subgenreColumn;
    this.header = header;
    this.searchButton = searchButton;
    this.searchLabel = searchLabel;
    this.recyclerSubgenres = recyclerSubgenres;
    this.postersArea = postersArea;
    this.recyclerPosters = recyclerPosters;
    this.loading = loading;
    this.emptyText = emptyText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static MoviesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MoviesBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false makes the inflater return this layout's root rather than the parent,
    // which is the view bind must search; attaching follows only on request.
    View root = inflater.inflate(LayoutIds.movies, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * IDs such as loading are also used by other bindings, but lookups are scoped to rootView's
   * descendants, so the same ID on another screen does not interfere.
   */
  public static MoviesBinding bind(View rootView) {
    int id;
    // The search covers the column first, then the posters area; the first null result breaks out
    // with id naming it, so a layout without recyclerSubgenres is reported as such even if
    // postersArea is also absent.
    missingId: {
      id = ViewIds.subgenreColumn;
      LinearLayout subgenreColumn = ViewBindings.findChildViewById(rootView, id);
      if (subgenreColumn == null) {
        break missingId;
      }
      id = ViewIds.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      id = ViewIds.searchButton;
      LinearLayout searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }
      id = ViewIds.searchLabel;
      TextView searchLabel = ViewBindings.findChildViewById(rootView, id);
      if (searchLabel == null) {
        break missingId;
      }
      id = ViewIds.recyclerSubgenres;
      RecyclerView recyclerSubgenres = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSubgenres == null) {
        break missingId;
      }
      id = ViewIds.postersArea;
      FrameLayout postersArea = ViewBindings.findChildViewById(rootView, id);
      if (postersArea == null) {
        break missingId;
      }
      id = ViewIds.recyclerPosters;
      RecyclerView recyclerPosters = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPosters == null) {
        break missingId;
      }
      id = ViewIds.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      id = ViewIds.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      return new MoviesBinding((LinearLayout) rootView, subgenreColumn, header, searchButton,
          searchLabel, recyclerSubgenres, postersArea, recyclerPosters, loading, emptyText);
    }
    // Resolves the stored ID to its full resource name so the exception message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
