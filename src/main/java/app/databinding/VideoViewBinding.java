/*
 * Binds the video layout: a content LinearLayout, a progress bar and a VideoView under a
 * FrameLayout root. inflate builds LayoutIds.videoView and can attach it to a parent before
 * calling bind. bind resolves each id in order and throws a NullPointerException naming the first
 * missing view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import app.res.LayoutIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class VideoViewBinding {
public final LinearLayout contentLayout;

public final ProgressBar progressBar;

public final VideoView videoView;

private final FrameLayout rootView;

private VideoViewBinding(
        final FrameLayout rootView,
        final LinearLayout contentLayout,
        final ProgressBar progressBar,
        final VideoView videoView
) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.progressBar = progressBar;
    this.videoView = videoView;
}

public FrameLayout getRoot() {
    return this.rootView;
}

public static VideoViewBinding inflate(final LayoutInflater inflater) {
return inflate(inflater, (ViewGroup) null, false);
}

public static VideoViewBinding inflate(
        final LayoutInflater inflater,
        final ViewGroup parent,
        final boolean attachToParent
) {
    // Inflates without attaching so the parent only provides layout params. A true attachToParent
    // with a null parent throws at addView.
    final View root = inflater.inflate(LayoutIds.videoView, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

public static VideoViewBinding bind(final View rootView) {
int viewId;

// The content layout is checked first, then the progress bar, then the video view. The first
// absent id is the one reported.
viewId = ViewIds.contentLayout;
final LinearLayout contentLayoutView = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
if (contentLayoutView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

// This layout uses the plain ViewIds.progressBar id.
viewId = ViewIds.progressBar;
final ProgressBar progressBarView = (ProgressBar) ViewBindings.findChildViewById(rootView, viewId);
if (progressBarView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

viewId = ViewIds.videoView;
// Only the view is located. No video source is set here.
final VideoView videoViewView = (VideoView) ViewBindings.findChildViewById(rootView, viewId);
if (videoViewView == null) {
String missingId = rootView.getResources().getResourceName(viewId);
throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

    // The root cast throws ClassCastException for a root that is not a FrameLayout, and it runs
    // only after all three children were found.
    return new VideoViewBinding(
            (FrameLayout) rootView,
            contentLayoutView,
            progressBarView,
            videoViewView
    );
}
}
