/*
 * Gives typed access to the layout LayoutIds.player, under a FrameLayout root, and checks
 * seventy-one required views in two stages. In the first stage, bind looks up fifty-one views in a
 * fixed order, wraps two of them in ChannelGroupItemBinding, and passes the results to the private
 * constructor. In the second stage, the constructor fetches twenty more views through required and
 * wraps two of those in CategoryButtonBinding. A missing view at either stage ends binding with a
 * NullPointerException naming its ID, and no binding is returned. Every field is final, so a
 * binding keeps the same views for its whole life.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

import com.torverex.ui.player.LoadingSpinnerView;

public final class PlayerBinding {
  /**
   * The object bind received, cast to FrameLayout; getRoot returns it.
   */
  private final FrameLayout rootView;

  public final ImageView backButton;

  public final ImageView lockButton;

  public final ImageView rotateButton;

  public final ImageView moreButton;

  public final LinearLayout topBar;

  public final TextView titleText;

  public final LinearLayout bottomBar;

  public final View scrimView;

  /**
   * Also reachable as ijkSurface, which holds this same SurfaceView; nothing at runtime
   * distinguishes the two names.
   */
  public final SurfaceView videoSurface;

  public final ImageView playPauseButton;

  public final TextView currentTimeText;

  public final ImageView durationText;

  public final ImageView nextButton;

  public final TextView speedText;

  public final TextView qualityText;

  public final TextView subtitleText;

  public final LinearLayout speedPanel;

  public final TextView speedOptionText;

  public final TextView qualityOptionText;

  public final View dividerTop;

  public final View dividerBottom;

  public final LinearLayout episodePanel;

  public final LinearLayout sourcePanel;

  public final LinearLayout settingsPanel;

  public final TextView settingsTitleText;

  public final TextView settingsValueText;

  public final LinearLayout subtitlePanel;

  public final TextView subtitleValueText;

  public final LinearLayout audioPanel;

  public final TextView audioValueText;

  public final ImageView lockIcon;

  public final LinearLayout gesturePanel;

  /**
   * Not a view: a nested binding built by ChannelGroupItemBinding.bind from the view found at
   * ViewIds.controlsTop. controlsBottom is built the same way from ViewIds.controlsBottom.
   */
  public final ChannelGroupItemBinding controlsTop;

  public final ChannelGroupItemBinding controlsBottom;

  public final LoadingSpinnerView loadingSpinner;

  public final LinearLayout errorPanel;

  public final PlayerView playerView;

  public final RecyclerView episodeList;

  public final RecyclerView sourceList;

  public final RecyclerView speedList;

  public final RecyclerView qualityList;

  public final SeekBar progressSeekBar;

  /**
   * Also reachable as loadingPanel; both fields reference one LinearLayout, so a visibility change
   * made through either name shows on both.
   */
  public final LinearLayout progressPanel;

  public final TextView bufferingText;

  public final TextView hintText;

  public final TextView volumeText;

  public final TextView brightnessText;

  public final TextView seekHintText;

  public final TextView retryText;

  public final TextView errorText;

  public final LinearLayout tipPanel;

  // Views of the live overlay, OSD, loading and error states that the player screen reads.
  public final SurfaceView ijkSurface;
  /**
   * Set from progressPanel in the constructor rather than looked up, so it has no ID of its own
   * and can never be the view a binding error names.
   */
  public final LinearLayout loadingPanel;
  /**
   * This field and those below it are filled by required in the constructor, not by bind. A
   * missing one is therefore reported only after all fifty-one views checked in bind were found.
   */
  public final TextView demoBadge;
  public final ImageView errorIcon;
  public final ImageView osdChannelLogo;
  public final LinearLayout osdQualityChips;
  public final LinearLayout channelOverlay;
  public final LinearLayout overlayCategoryColumn;
  /**
   * Nested bindings: required finds the view at ViewIds.overlayCategoryAll or
   * ViewIds.overlayCategoryFavorites, and CategoryButtonBinding.bind wraps it.
   */
  public final CategoryButtonBinding overlayCategoryAll;
  public final CategoryButtonBinding overlayCategoryFavorites;
  /**
   * This group holds four RecyclerViews: categories, channels, days and recyclerOverlayEpg. None
   * of them gets an adapter or layout manager here.
   */
  public final RecyclerView recyclerOverlayCategories;
  public final RecyclerView recyclerOverlayChannels;
  public final RecyclerView recyclerOverlayDays;
  public final LinearLayout overlayEpgColumn;
  public final ImageView overlayEpgLogo;
  public final TextView overlayEpgChannelName;
  public final RecyclerView recyclerOverlayEpg;
  public final TextView overlayEpgEmpty;
  public final View globoBackdrop;
  public final LinearLayout globoFlyout;
  public final TextView globoTitle;
  public final LinearLayout globoRegionsContainer;

  private PlayerBinding(FrameLayout rootView, ImageView backButton, ImageView lockButton,
      ImageView rotateButton, ImageView moreButton, LinearLayout topBar, TextView titleText,
      LinearLayout bottomBar, View scrimView, SurfaceView videoSurface, ImageView playPauseButton,
      TextView currentTimeText, ImageView durationText, ImageView nextButton, TextView speedText,
      TextView qualityText, TextView subtitleText, LinearLayout speedPanel,
      TextView speedOptionText, TextView qualityOptionText, View dividerTop, View dividerBottom,
      LinearLayout episodePanel, LinearLayout sourcePanel, LinearLayout settingsPanel,
      TextView settingsTitleText, TextView settingsValueText, LinearLayout subtitlePanel,
      TextView subtitleValueText, LinearLayout audioPanel, TextView audioValueText,
      ImageView lockIcon, LinearLayout gesturePanel, ChannelGroupItemBinding controlsTop,
      ChannelGroupItemBinding controlsBottom, LoadingSpinnerView loadingSpinner,
      LinearLayout errorPanel, PlayerView playerView, RecyclerView episodeList,
      RecyclerView sourceList, RecyclerView speedList, RecyclerView qualityList,
      SeekBar progressSeekBar, LinearLayout progressPanel, TextView bufferingText, TextView hintText,
      TextView volumeText, TextView brightnessText, TextView seekHintText, TextView retryText,
      TextView errorText, LinearLayout tipPanel) {
    // Assigns the fifty-one views that were already looked up, then the two aliases, then performs
    // twenty more lookups. If any of those throws, construction stops and bind throws instead of
    // returning.
    this.rootView = rootView;
    this.backButton = backButton;
    this.lockButton = lockButton;
    this.rotateButton = rotateButton;
    this.moreButton = moreButton;
    this.topBar = topBar;
    this.titleText = titleText;
    this.bottomBar = bottomBar;
    this.scrimView = scrimView;
    this.videoSurface = videoSurface;
    this.playPauseButton = playPauseButton;
    this.currentTimeText = currentTimeText;
    this.durationText = durationText;
    this.nextButton = nextButton;
    this.speedText = speedText;
    this.qualityText = qualityText;
    this.subtitleText = subtitleText;
    this.speedPanel = speedPanel;
    this.speedOptionText = speedOptionText;
    this.qualityOptionText = qualityOptionText;
    this.dividerTop = dividerTop;
    this.dividerBottom = dividerBottom;
    this.episodePanel = episodePanel;
    this.sourcePanel = sourcePanel;
    this.settingsPanel = settingsPanel;
    this.settingsTitleText = settingsTitleText;
    this.settingsValueText = settingsValueText;
    this.subtitlePanel = subtitlePanel;
    this.subtitleValueText = subtitleValueText;
    this.audioPanel = audioPanel;
    this.audioValueText = audioValueText;
    this.lockIcon = lockIcon;
    this.gesturePanel = gesturePanel;
    this.controlsTop = controlsTop;
    this.controlsBottom = controlsBottom;
    this.loadingSpinner = loadingSpinner;
    this.errorPanel = errorPanel;
    this.playerView = playerView;
    this.episodeList = episodeList;
    this.sourceList = sourceList;
    this.speedList = speedList;
    this.qualityList = qualityList;
    this.progressSeekBar = progressSeekBar;
    this.progressPanel = progressPanel;
    this.bufferingText = bufferingText;
    this.hintText = hintText;
    this.volumeText = volumeText;
    this.brightnessText = brightnessText;
    this.seekHintText = seekHintText;
    this.retryText = retryText;
    this.errorText = errorText;
    this.tipPanel = tipPanel;
    // Copied from the parameter rather than found by ID; videoSurface was already checked non-null
    // in bind, so this alias is non-null too.
    this.ijkSurface = videoSurface;
    this.loadingPanel = progressPanel;
    // Each required call searches rootView again, and the declared type of the field fixes T.
    // Example: if every view up to channelOverlay exists but ViewIds.overlayCategoryColumn does
    // not, required throws for that ID and the fourteen calls after it never run.
    this.demoBadge = required(rootView, ViewIds.demoBadge);
    this.errorIcon = required(rootView, ViewIds.errorIcon);
    // osdChannelLogo needs an ImageView at its ID and osdQualityChips a LinearLayout; a view of
    // any other class fails with ClassCastException at the assignment.
    this.osdChannelLogo = required(rootView, ViewIds.osdChannelLogo);
    this.osdQualityChips = required(rootView, ViewIds.osdQualityChips);
    this.channelOverlay = required(rootView, ViewIds.channelOverlay);
    this.overlayCategoryColumn = required(rootView, ViewIds.overlayCategoryColumn);
    // required returns the category view and CategoryButtonBinding.bind wraps it; any exception
    // from that nested bind passes up unchanged and stops the remaining lookups.
    this.overlayCategoryAll =
        CategoryButtonBinding.bind(required(rootView, ViewIds.overlayCategoryAll));
    this.overlayCategoryFavorites =
        CategoryButtonBinding.bind(required(rootView, ViewIds.overlayCategoryFavorites));
    this.recyclerOverlayCategories = required(rootView, ViewIds.recyclerOverlayCategories);
    this.recyclerOverlayChannels = required(rootView, ViewIds.recyclerOverlayChannels);
    this.recyclerOverlayDays = required(rootView, ViewIds.recyclerOverlayDays);
    this.overlayEpgColumn = required(rootView, ViewIds.overlayEpgColumn);
    this.overlayEpgLogo = required(rootView, ViewIds.overlayEpgLogo);
    this.overlayEpgChannelName = required(rootView, ViewIds.overlayEpgChannelName);
    this.recyclerOverlayEpg = required(rootView, ViewIds.recyclerOverlayEpg);
    this.overlayEpgEmpty = required(rootView, ViewIds.overlayEpgEmpty);
    // globoBackdrop is typed View, so any view class at that ID is accepted; the three lookups
    // after it need a LinearLayout, a TextView and a LinearLayout.
    this.globoBackdrop = required(rootView, ViewIds.globoBackdrop);
    this.globoFlyout = required(rootView, ViewIds.globoFlyout);
    this.globoTitle = required(rootView, ViewIds.globoTitle);
    // Last lookup. Only after it succeeds does the constructor return, so a built binding has
    // every view-typed field non-null.
    this.globoRegionsContainer = required(rootView, ViewIds.globoRegionsContainer);
  }

  /** Same lookup and error as bind, for the views added to this binding later. */
  private static <T extends View> T required(View rootView, int id) {
    // findChildViewById returns null when no view with this ID is found. Its generic result is an
    // unchecked cast, so the concrete class is checked only where the caller assigns the result.
    T view = ViewBindings.findChildViewById(rootView, id);
    // Throwing here means the constructor never finishes, so callers never see a binding with some
    // fields unset.
    if (view == null) {
      // getResourceName gives the package:type/entry name. For an ID with no resource entry it
      // throws Resources.NotFoundException, and that exception surfaces instead of the
      // NullPointerException.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return view;
  }

  /**
   * Returns the FrameLayout given to bind, the root of the whole inflated layout.
   */
  public FrameLayout getRoot() {
    return rootView;
  }

  public static PlayerBinding inflate(LayoutInflater inflater) {
    // A null parent with attach false leaves the root without parent layout params and unattached;
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  public static PlayerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach false lets the parent supply layout params while the next step adds the view, so
    // parent must be non-null whenever attachToParent is true. bind runs after the add, so a
    // failed bind leaves the view attached.
    View root = inflater.inflate(LayoutIds.player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Returns whatever bind builds; inflate does not catch any exception bind throws.
    return bind(root);
  }

  public static PlayerBinding bind(View rootView) {
    // Each lookup breaks out on a missing view so the error below can name its ID.
      int id;
      // Lookups run in the order of the constructor's parameters. Example: if the first seven
      // views are found but ViewIds.scrimView is missing, id holds that ID at the break. The
      // remaining forty-three lookups and the constructor's twenty are then skipped, and the
      // message names the scrimView resource.
      missingId: {
      id = ViewIds.backButton;
      // First lookup: a root without this view fails here before any other view is checked.
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
          break missingId;
      }
      id = ViewIds.lockButton;
      ImageView lockButton = ViewBindings.findChildViewById(rootView, id);
      if (lockButton == null) {
          break missingId;
      }
      id = ViewIds.rotateButton;
      ImageView rotateButton = ViewBindings.findChildViewById(rootView, id);
      if (rotateButton == null) {
          break missingId;
      }
      id = ViewIds.moreButton;
      ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
          break missingId;
      }
      id = ViewIds.topBar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
          break missingId;
      }
      id = ViewIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
          break missingId;
      }
      id = ViewIds.bottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
          break missingId;
      }
      id = ViewIds.scrimView;
      View scrimView = ViewBindings.findChildViewById(rootView, id);
      if (scrimView == null) {
          break missingId;
      }
      id = ViewIds.videoSurface;
      SurfaceView videoSurface = ViewBindings.findChildViewById(rootView, id);
      if (videoSurface == null) {
          break missingId;
      }
      id = ViewIds.playPauseButton;
      ImageView playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
          break missingId;
      }
      id = ViewIds.currentTimeText;
      TextView currentTimeText = ViewBindings.findChildViewById(rootView, id);
      if (currentTimeText == null) {
          break missingId;
      }
      id = ViewIds.durationText;
      ImageView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
          break missingId;
      }
      id = ViewIds.nextButton;
      ImageView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
          break missingId;
      }
      id = ViewIds.speedText;
      TextView speedText = ViewBindings.findChildViewById(rootView, id);
      if (speedText == null) {
          break missingId;
      }
      id = ViewIds.qualityText;
      TextView qualityText = ViewBindings.findChildViewById(rootView, id);
      if (qualityText == null) {
          break missingId;
      }
      id = ViewIds.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
          break missingId;
      }
      id = ViewIds.speedPanel;
      LinearLayout speedPanel = ViewBindings.findChildViewById(rootView, id);
      if (speedPanel == null) {
          break missingId;
      }
      id = ViewIds.speedOptionText;
      TextView speedOptionText = ViewBindings.findChildViewById(rootView, id);
      if (speedOptionText == null) {
          break missingId;
      }
      id = ViewIds.qualityOptionText;
      TextView qualityOptionText = ViewBindings.findChildViewById(rootView, id);
      if (qualityOptionText == null) {
          break missingId;
      }
      id = ViewIds.dividerTop;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
          break missingId;
      }
      id = ViewIds.dividerBottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
          break missingId;
      }
      id = ViewIds.episodePanel;
      LinearLayout episodePanel = ViewBindings.findChildViewById(rootView, id);
      if (episodePanel == null) {
          break missingId;
      }
      id = ViewIds.sourcePanel;
      LinearLayout sourcePanel = ViewBindings.findChildViewById(rootView, id);
      if (sourcePanel == null) {
          break missingId;
      }
      id = ViewIds.settingsPanel;
      LinearLayout settingsPanel = ViewBindings.findChildViewById(rootView, id);
      if (settingsPanel == null) {
          break missingId;
      }
      id = ViewIds.settingsTitleText;
      TextView settingsTitleText = ViewBindings.findChildViewById(rootView, id);
      if (settingsTitleText == null) {
          break missingId;
      }
      id = ViewIds.settingsValueText;
      TextView settingsValueText = ViewBindings.findChildViewById(rootView, id);
      if (settingsValueText == null) {
          break missingId;
      }
      id = ViewIds.subtitlePanel;
      LinearLayout subtitlePanel = ViewBindings.findChildViewById(rootView, id);
      if (subtitlePanel == null) {
          break missingId;
      }
      id = ViewIds.subtitleValueText;
      TextView subtitleValueText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleValueText == null) {
          break missingId;
      }
      id = ViewIds.audioPanel;
      LinearLayout audioPanel = ViewBindings.findChildViewById(rootView, id);
      if (audioPanel == null) {
          break missingId;
      }
      id = ViewIds.audioValueText;
      TextView audioValueText = ViewBindings.findChildViewById(rootView, id);
      if (audioValueText == null) {
          break missingId;
      }
      id = ViewIds.lockIcon;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
          break missingId;
      }
      id = ViewIds.gesturePanel;
      LinearLayout gesturePanel = ViewBindings.findChildViewById(rootView, id);
      if (gesturePanel == null) {
          break missingId;
      }
      id = ViewIds.controlsTop;
      View controlsTop = ViewBindings.findChildViewById(rootView, id);
      if (controlsTop == null) {
          break missingId;
      }
      // Found as a plain View and handed to ChannelGroupItemBinding.bind at once, before
      // controlsBottom is looked up. An exception from that nested bind skips the message code
      // after the block.
      ChannelGroupItemBinding binding_controlsTop = ChannelGroupItemBinding.bind(controlsTop);
      id = ViewIds.controlsBottom;
      View controlsBottom = ViewBindings.findChildViewById(rootView, id);
      if (controlsBottom == null) {
          break missingId;
      }
      // Same pattern as controlsTop: the nested binding is stored, not the View itself.
      ChannelGroupItemBinding binding_controlsBottom = ChannelGroupItemBinding.bind(controlsBottom);
      id = ViewIds.loadingSpinner;
      LoadingSpinnerView loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
          break missingId;
      }
      id = ViewIds.errorPanel;
      LinearLayout errorPanel = ViewBindings.findChildViewById(rootView, id);
      if (errorPanel == null) {
          break missingId;
      }
      id = ViewIds.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
          break missingId;
      }
      id = ViewIds.episodeList;
      RecyclerView episodeList = ViewBindings.findChildViewById(rootView, id);
      if (episodeList == null) {
          break missingId;
      }
      id = ViewIds.sourceList;
      RecyclerView sourceList = ViewBindings.findChildViewById(rootView, id);
      if (sourceList == null) {
          break missingId;
      }
      id = ViewIds.speedList;
      RecyclerView speedList = ViewBindings.findChildViewById(rootView, id);
      if (speedList == null) {
          break missingId;
      }
      id = ViewIds.qualityList;
      RecyclerView qualityList = ViewBindings.findChildViewById(rootView, id);
      if (qualityList == null) {
          break missingId;
      }
      id = ViewIds.progressSeekBar;
      SeekBar progressSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (progressSeekBar == null) {
          break missingId;
      }
      id = ViewIds.progressPanel;
      LinearLayout progressPanel = ViewBindings.findChildViewById(rootView, id);
      if (progressPanel == null) {
          break missingId;
      }
      id = ViewIds.bufferingText;
      TextView bufferingText = ViewBindings.findChildViewById(rootView, id);
      if (bufferingText == null) {
          break missingId;
      }
      id = ViewIds.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
          break missingId;
      }
      id = ViewIds.volumeText;
      TextView volumeText = ViewBindings.findChildViewById(rootView, id);
      if (volumeText == null) {
          break missingId;
      }
      id = ViewIds.brightnessText;
      TextView brightnessText = ViewBindings.findChildViewById(rootView, id);
      if (brightnessText == null) {
          break missingId;
      }
      id = ViewIds.seekHintText;
      TextView seekHintText = ViewBindings.findChildViewById(rootView, id);
      if (seekHintText == null) {
          break missingId;
      }
      id = ViewIds.retryText;
      TextView retryText = ViewBindings.findChildViewById(rootView, id);
      if (retryText == null) {
          break missingId;
      }
      id = ViewIds.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
          break missingId;
      }
      id = ViewIds.tipPanel;
      LinearLayout tipPanel = ViewBindings.findChildViewById(rootView, id);
      if (tipPanel == null) {
          break missingId;
      }

      // Reached only after all fifty-one lookups succeeded. The cast throws ClassCastException if
      // the root is not a FrameLayout, and the constructor's own required calls can still throw a
      // NullPointerException from inside this return.
      return new PlayerBinding((FrameLayout) rootView, backButton, lockButton, rotateButton,
          moreButton, topBar, titleText, bottomBar, scrimView, videoSurface, playPauseButton,
          currentTimeText, durationText, nextButton, speedText, qualityText, subtitleText,
          speedPanel, speedOptionText, qualityOptionText, dividerTop, dividerBottom, episodePanel,
          sourcePanel, settingsPanel, settingsTitleText, settingsValueText, subtitlePanel,
          subtitleValueText, audioPanel, audioValueText, lockIcon, gesturePanel,
          binding_controlsTop, binding_controlsBottom, loadingSpinner, errorPanel, playerView,
          episodeList, sourceList, speedList, qualityList, progressSeekBar, progressPanel,
          bufferingText, hintText, volumeText, brightnessText, seekHintText, retryText, errorText,
          tipPanel);
      }
    // Runs only after a break, while id still holds the ID whose lookup returned null. Exceptions
    // from the nested bind calls or from the constructor skip this code.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException with the resource name appended, the
    // same type and text that required throws.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
