/*
 * Gives typed access to five required child views of the layout LayoutIds.keyboard, under a
 * LinearLayout root. The inflate overloads create that layout and pass its root to bind. bind
 * looks the children up in a fixed order and throws, naming the first ID it cannot find. Two extra
 * fields share view instances with fields that already exist.
 */
package app.databinding;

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

import com.torverex.ui.keyboard.AppQwertyKeyboard;
import com.torverex.ui.keyboard.NoImeEditText;

public final class KeyboardBinding {
  private final LinearLayout rootView;

  public final NoImeEditText searchEditText;

  public final AppQwertyKeyboard keyboard;

  public final ProgressBar progressBar;

  public final RecyclerView resultList;

  public final TextView emptyText;

  // The search screen reads the field and the list under these names.
  public final NoImeEditText editSearchQuery;
  public final RecyclerView recyclerSearchResults;

  private KeyboardBinding(LinearLayout rootView, NoImeEditText searchEditText,
      AppQwertyKeyboard keyboard, ProgressBar progressBar, RecyclerView resultList,
      TextView emptyText) {
    this.rootView = rootView;
    this.searchEditText = searchEditText;
    this.keyboard = keyboard;
    this.progressBar = progressBar;
    this.resultList = resultList;
    this.emptyText = emptyText;
    // editSearchQuery and searchEditText hold the same object, as do recyclerSearchResults and
    // resultList, so setting text or an adapter through either name changes the one view.
    this.editSearchQuery = searchEditText;
    this.recyclerSearchResults = resultList;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static KeyboardBinding inflate(LayoutInflater inflater) {
    // A null parent with attach false leaves the root without parent layout params and unattached.
    return inflate(inflater, null, false);
  }

  public static KeyboardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach false here lets the parent supply layout params while the next step adds the view, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(LayoutIds.keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static KeyboardBinding bind(View rootView) {
    // Each lookup breaks out on a missing view so the error below can name its ID.
      int id;
      // Example: with the text field and keyboard present but the progress bar absent, id is left
      // at ViewIds.searchProgressBar, and the result list and empty text are never looked up.
      missingId: {
      id = ViewIds.searchEditText;
      NoImeEditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
          break missingId;
      }
      id = ViewIds.keyboard;
      AppQwertyKeyboard keyboard = ViewBindings.findChildViewById(rootView, id);
      if (keyboard == null) {
          break missingId;
      }
      id = ViewIds.searchProgressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
          break missingId;
      }
      id = ViewIds.resultList;
      RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
          break missingId;
      }
      id = ViewIds.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
          break missingId;
      }

      // Reached only when all five lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new KeyboardBinding((LinearLayout) rootView, searchEditText, keyboard, progressBar,
          resultList, emptyText);
      }
    // For an ID with no resource entry, getResourceName throws Resources.NotFoundException, so
    // this message is never built in that case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
