/*
 * Gives typed access to the six required child views of the layout LayoutIds.camera, under a
 * FrameLayout root. The inflate overloads create that layout, optionally add it to a parent, and
 * pass the root to bind. bind looks the children up in a fixed order and either builds the binding
 * or throws, naming the first ID it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class CameraBinding {
  private final FrameLayout rootView;

  public final AppCompatButton captureButton;

  public final PreviewView previewView;

  public final ProgressBar progressBar;

  public final View focusView;

  public final TextView statusText;

  public final TextView hintText;

  private CameraBinding(FrameLayout rootView, AppCompatButton captureButton,
      PreviewView previewView, ProgressBar progressBar, View focusView, TextView statusText,
      TextView hintText) {
    this.rootView = rootView;
    this.captureButton = captureButton;
    this.previewView = previewView;
    this.progressBar = progressBar;
    this.focusView = focusView;
    this.statusText = statusText;
    this.hintText = hintText;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static CameraBinding inflate(LayoutInflater inflater) {
    // A null parent gives the new root no layout params from a parent, and the root is not added
    // anywhere; the caller attaches it.
    return inflate(inflater, null, false);
  }

  public static CameraBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false lets the parent supply layout params while the next step does
    // the adding, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(LayoutIds.camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CameraBinding bind(View rootView) {
    // Each lookup breaks out on a missing view so the error below can name its ID.
      int id;
      // Example: if the button and preview are found but the progress bar is not, the break leaves
      // id at ViewIds.cameraProgressBar and the last three views are never looked up.
      missingId: {
      id = ViewIds.captureButton;
      AppCompatButton captureButton = ViewBindings.findChildViewById(rootView, id);
      if (captureButton == null) {
          break missingId;
      }
      id = ViewIds.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
          break missingId;
      }
      id = ViewIds.cameraProgressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
          break missingId;
      }
      id = ViewIds.focusView;
      View focusView = ViewBindings.findChildViewById(rootView, id);
      if (focusView == null) {
          break missingId;
      }
      id = ViewIds.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
          break missingId;
      }
      id = ViewIds.cameraHintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
          break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new CameraBinding((FrameLayout) rootView, captureButton, previewView, progressBar,
          focusView, statusText, hintText);
      }
    // The name comes in package:type/entry form; for an ID with no resource entry, getResourceName
    // throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
