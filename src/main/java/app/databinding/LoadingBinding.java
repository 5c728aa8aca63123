/*
 * Gives typed access to fourteen required child views of the layout LayoutIds.loading, under a
 * ScrollView root: two progress bars, six LinearLayout panels and six TextView labels. The inflate
 * overloads create the layout and pass its root to bind. bind checks every view in declaration
 * order and either builds the binding or throws, naming the first ID not found. The binding holds
 * only these final references and no other state.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class LoadingBinding {
  /**
   * The same object that bind received, typed as ScrollView by the cast in bind; getRoot returns
   * it.
   */
  private final ScrollView rootScroll;

  public final ProgressBar progressBarTop;

  public final ProgressBar progressBarBottom;

  public final LinearLayout panelOne;

  public final LinearLayout panelTwo;

  public final LinearLayout panelThree;

  public final LinearLayout panelFour;

  public final LinearLayout panelFive;

  public final LinearLayout panelSix;

  public final TextView labelOne;

  public final TextView labelTwo;

  public final TextView labelThree;

  public final TextView labelFour;

  public final TextView labelFive;

  public final TextView labelSix;

  private LoadingBinding(ScrollView rootScroll, ProgressBar progressBarTop,
      ProgressBar progressBarBottom, LinearLayout panelOne, LinearLayout panelTwo,
      LinearLayout panelThree, LinearLayout panelFour, LinearLayout panelFive,
      LinearLayout panelSix, TextView labelOne, TextView labelTwo, TextView labelThree,
      TextView labelFour, TextView labelFive, TextView labelSix) {
    this.rootScroll = rootScroll;
    this.progressBarTop = progressBarTop;
    this.progressBarBottom = progressBarBottom;
    this.panelOne = panelOne;
    this.panelTwo = panelTwo;
    this.panelThree = panelThree;
    this.panelFour = panelFour;
    this.panelFive = panelFive;
    this.panelSix = panelSix;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.labelSix = labelSix;
  }

  public ScrollView getRoot() {
    return rootScroll;
  }

  public static LoadingBinding inflate(LayoutInflater inflater) {
    // With a null parent and attach false, the root gets no layout params from a parent and is
    // added nowhere; the caller must attach it.
    return inflate(inflater, null, false);
  }

  public static LoadingBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach false lets the parent supply layout params while the next step does the adding, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(LayoutIds.loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LoadingBinding bind(View rootView) {
    // Each lookup breaks out on a missing view so the error below can name its ID.
      int id;
      // Lookups run progress bars first, then panels one to six, then labels one to six. Example:
      // if panelThree is missing, id stays at ViewIds.panelThree and the nine lookups after it,
      // panelFour through labelSix, are skipped. A layout lacking several views therefore reports
      // only the earliest one.
      missingId: {
      id = ViewIds.progressBarTop;
      ProgressBar progressBarTop = ViewBindings.findChildViewById(rootView, id);
      if (progressBarTop == null) {
          break missingId;
      }
      id = ViewIds.progressBarBottom;
      ProgressBar progressBarBottom = ViewBindings.findChildViewById(rootView, id);
      if (progressBarBottom == null) {
          break missingId;
      }
      id = ViewIds.panelOne;
      LinearLayout panelOne = ViewBindings.findChildViewById(rootView, id);
      if (panelOne == null) {
          break missingId;
      }
      id = ViewIds.panelTwo;
      LinearLayout panelTwo = ViewBindings.findChildViewById(rootView, id);
      if (panelTwo == null) {
          break missingId;
      }
      id = ViewIds.panelThree;
      LinearLayout panelThree = ViewBindings.findChildViewById(rootView, id);
      if (panelThree == null) {
          break missingId;
      }
      id = ViewIds.panelFour;
      LinearLayout panelFour = ViewBindings.findChildViewById(rootView, id);
      if (panelFour == null) {
          break missingId;
      }
      id = ViewIds.panelFive;
      LinearLayout panelFive = ViewBindings.findChildViewById(rootView, id);
      if (panelFive == null) {
          break missingId;
      }
      id = ViewIds.panelSix;
      LinearLayout panelSix = ViewBindings.findChildViewById(rootView, id);
      if (panelSix == null) {
          break missingId;
      }
      id = ViewIds.labelOne;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
          break missingId;
      }
      id = ViewIds.labelTwo;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
          break missingId;
      }
      id = ViewIds.labelThree;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
          break missingId;
      }
      id = ViewIds.labelFour;
      TextView labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
          break missingId;
      }
      id = ViewIds.labelFive;
      TextView labelFive = ViewBindings.findChildViewById(rootView, id);
      if (labelFive == null) {
          break missingId;
      }
      id = ViewIds.labelSix;
      TextView labelSix = ViewBindings.findChildViewById(rootView, id);
      if (labelSix == null) {
          break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the cast throws ClassCastException if
      // the root is not a ScrollView.
      return new LoadingBinding((ScrollView) rootView, progressBarTop, progressBarBottom, panelOne,
          panelTwo, panelThree, panelFour, panelFive, panelSix, labelOne, labelTwo, labelThree,
          labelFour, labelFive, labelSix);
      }
    // Produces a name in package:type/entry form. For an ID with no such entry, getResourceName
    // throws Resources.NotFoundException instead, and that exception surfaces rather than the one
    // below.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException, so code that wants to catch a failed
    // binding must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
