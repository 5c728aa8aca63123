/*
 * Drives an on-screen playback overlay for an ExoPlayer fetched on demand from the player
 * function. Buttons toggle play/pause, jump 10 s back or forward and request the next episode,
 * while the seek bar both shows and sets the position. show() makes tipPanel visible, starts a 500
 * ms progress ticker and arms a 6 s auto-hide; hide() cancels both. User actions call
 * resetAutoHide so the overlay stays up while in use. setupListeners wires the controls, and
 * setEpisodes decides whether the next-episode button (lockButton) is offered.
 */
package app.player;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;

import app.res.Drawables;

import app.databinding.PlayerBinding;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import androidx.media3.exoplayer.ExoPlayer;

import com.torverex.vod.VodEpisode;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import androidx.media3.common.Player;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PlaybackControls {
    private static final Companion Companion = new Companion(null);

    private final PlayerBinding binding;

    /**
     * Invoked on every use rather than cached, so each method sees the current player and must
     * handle a null result.
     */
    private final Function0 player;
    private final Function1 onNextEpisode;
    private final Handler uiHandler;
    private final Runnable hideRunnable;
    private final Handler progressHandler;
    private final Runnable progressTicker;

    /**
     * Playlist from setEpisodes; currentIndex is the playing episode's position in it, or -1 when
     * unset or not found.
     */
    private List episodes;
    private int currentIndex;

    /**
     * Static bridges let the anonymous ticker and seek-bar listener classes reach private members.
     */
    public static final String formatPositionFor(PlaybackControls playbackControls, long positionMs) {
        return playbackControls.formatTime(positionMs);
    }

    public static final PlayerBinding getBinding(PlaybackControls playbackControls) {
        return playbackControls.binding;
    }

    public static final Function0 getPlayer(PlaybackControls playbackControls) {
        return playbackControls.player;
    }

    public static final Handler getProgressHandler(PlaybackControls playbackControls) {
        return playbackControls.progressHandler;
    }

    public static final void tickProgress(PlaybackControls playbackControls) {
        playbackControls.updateProgress();
    }

    public PlaybackControls(PlayerBinding binding, Function0 player, Function1 onNextEpisode) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        Intrinsics.checkNotNullParameter(player, "player");
        Intrinsics.checkNotNullParameter(onNextEpisode, "onNextEpisode");
        this.binding = binding;
        this.player = player;
        this.onNextEpisode = onNextEpisode;
        // Both handlers post to the main looper, so hiding and progress updates run on the UI
        // thread that owns the views.
        this.uiHandler = new Handler(Looper.getMainLooper());
        PlaybackControls controls = this;
        this.hideRunnable = () -> hideControlsFromHandler(controls);
        this.progressHandler = new Handler(Looper.getMainLooper());
        // Reposts itself every 500 ms after each update, forming a loop that lasts until a pending
        // post is removed by hide() or show().
        this.progressTicker = new Runnable() {
            @Override
            public void run() {
                PlaybackControls.tickProgress(PlaybackControls.this);
                PlaybackControls.getProgressHandler(PlaybackControls.this).postDelayed(this, 500L);
            }
        };
        this.episodes = CollectionsKt.emptyList();
        this.currentIndex = -1;
    }

    public final void setEpisodes(List list, int sourceId) {
        Intrinsics.checkNotNullParameter(list, "list");
        this.episodes = list;
        // Linear search for the episode whose source id matches; the first match wins, and running
        // off the end leaves index -1.
        Iterator iterator = list.iterator();
        int index = 0;
        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            }
            if (((VodEpisode) iterator.next()).getSourceId() == sourceId) {
                break;
            } else {
                index++;
            }
        }
        this.currentIndex = index;

        int size = list.size();
        int current = this.currentIndex;
        // Offers the next button only for a match that isn't last: with 3 episodes, a match at 1
        // shows it, while a match at 2 or no match hides it.
        boolean hasNextEpisode = current >= 0 && current < size && current < list.size() - 1;
        this.binding.lockButton.setVisibility(hasNextEpisode ? View.VISIBLE : View.GONE);
    }

    public final void setTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "title");
        this.binding.titleText.setText(title);
    }

    /**
     * Visibility of tipPanel is the single source of truth for whether the overlay is up.
     */
    public final boolean isShowing() {
        return this.binding.tipPanel.getVisibility() == View.VISIBLE;
    }

    public final void show() {
        // Refreshes icon and position before revealing the panel so it never appears with stale
        // values.
        updatePlayPauseIcon();
        updateProgress();
        this.binding.tipPanel.setVisibility(View.VISIBLE);
        this.binding.rotateButton.requestFocus();
        // Removing before posting keeps a single ticker loop when show() is called while already
        // showing.
        this.progressHandler.removeCallbacks(this.progressTicker);
        this.progressHandler.post(this.progressTicker);
        scheduleAutoHide();
    }

    public final void hide() {
        this.uiHandler.removeCallbacks(this.hideRunnable);
        this.progressHandler.removeCallbacks(this.progressTicker);
        this.binding.tipPanel.setVisibility(View.GONE);
    }

    public final void setupListeners() {
        PlaybackControls controls = this;
        this.binding.rotateButton.setOnClickListener(view -> onPlayPauseClicked(controls, view));
        this.binding.moreButton.setOnClickListener(view -> onRewindClicked(controls, view));
        this.binding.backButton.setOnClickListener(view -> onForwardClicked(controls, view));
        this.binding.lockButton.setOnClickListener(view -> onNextClicked(controls, view));
        this.binding.progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                // Programmatic setProgress calls from updateProgress and seekTo arrive with
                // fromUser false and are ignored, so they don't cause another seek.
                if (!fromUser) return;
                Player videoPlayer = (ExoPlayer) PlaybackControls.getPlayer(PlaybackControls.this).invoke();
                if (videoPlayer == null) return;
                long duration = videoPlayer.getDuration();
                // An unknown or zero duration can't be scaled, so the drag is ignored.
                if (duration <= 0) return;
                // Progress 250 with max 1000 on a 120000 ms video seeks to 30000 ms.
                long target = (duration * progress) / seekBar.getMax();
                videoPlayer.seekTo(target);
                PlaybackControls.getBinding(PlaybackControls.this).seekHintText.setText(PlaybackControls.formatPositionFor(PlaybackControls.this, target));
                PlaybackControls.this.resetAutoHide();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
            }
        });
    }

    public final void updatePlayPauseIcon() {
        Player videoPlayer = (ExoPlayer) this.player.invoke();
        // The icon follows playWhenReady, not actual playback, so a player that is buffering but
        // wants to play shows the pause icon.
        boolean isPlaying = videoPlayer != null && videoPlayer.getPlayWhenReady();
        this.binding.rotateButton.setImageResource(isPlaying ? Drawables.PAUSE_ICON : Drawables.PLAY_ICON);
    }

    public final boolean seekByKey(boolean forward, int step) {
        // Key seeking only applies while the seek bar has focus; false tells the caller the key
        // was not consumed.
        if (!this.binding.progressSeekBar.isFocused()) return false;
        Player videoPlayer = (ExoPlayer) this.player.invoke();
        if (videoPlayer == null) return false;
        Long duration = videoPlayer.getDuration();
        // A duration of zero or less is treated as absent, so no seek happens and false is
        // returned.
        if (duration <= 0L) duration = null;
        if (duration != null) {
            long longValue = duration;
            // The jump grows with the key repeat count, capped at 10 steps.
            long seekStep = RangesKt.coerceAtMost(step, 10) * 3000L + 10000L;
            // Step 3 jumps 3 × 3000 + 10000 = 19000 ms; any step of 10 or more jumps 40000 ms;
            // seekTo clamps the result to the video.
            seekTo(videoPlayer.getCurrentPosition() + (forward ? seekStep : -seekStep), longValue);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Restarts the timer only while visible, so actions on a hidden overlay schedule no hide.
     */
    public final void resetAutoHide() {
        if (isShowing()) {
            scheduleAutoHide();
        }
    }

    private final void playNextEpisode() {
        // getOrNull gives null past the end of the list, so on the last episode this does nothing.
        VodEpisode episode = (VodEpisode) CollectionsKt.getOrNull(this.episodes, this.currentIndex + 1);
        if (episode == null) {
            return;
        }
        this.onNextEpisode.invoke(episode);
    }

    private final void scheduleAutoHide() {
        // Cancelling first makes every call restart the full 6000 ms countdown rather than
        // stacking hides.
        this.uiHandler.removeCallbacks(this.hideRunnable);
        this.uiHandler.postDelayed(this.hideRunnable, 6000L);
    }

    private final void updateProgress() {
        Player videoPlayer = (ExoPlayer) this.player.invoke();
        if (videoPlayer == null) return;
        long duration = videoPlayer.getDuration();
        if (duration <= 0L) return;
        // Skipped while the bar has focus so the ticker doesn't overwrite key-driven seeks; 30000
        // ms of 120000 ms gives 250 of 1000.
        if (!this.binding.progressSeekBar.isFocused()) {
            this.binding.progressSeekBar.setProgress(RangesKt.coerceIn((int) ((videoPlayer.getCurrentPosition() * (1000)) / duration), 0, 1000));
        }
        this.binding.seekHintText.setText(formatTime(videoPlayer.getCurrentPosition()));
        // brightnessText carries the total duration next to the current position in seekHintText.
        this.binding.brightnessText.setText(formatTime(duration));
    }

    private final void seekBy(long deltaMs) {
        Player videoPlayer = (ExoPlayer) this.player.invoke();
        if (videoPlayer == null) return;
        Long duration = videoPlayer.getDuration();
        // Unknown duration means no seek, since the target couldn't be clamped.
        if (duration <= 0L) duration = null;
        if (duration != null) {
            long longValue = duration;
            seekTo(videoPlayer.getCurrentPosition() + deltaMs, longValue);
        }
    }

    private final void seekTo(long targetMs, long durationMs) {
        Player videoPlayer = (ExoPlayer) this.player.invoke();
        if (videoPlayer == null) return;
        // Keeps the target inside the video: -5000 becomes 0 and anything past the end becomes the
        // duration.
        long clampedTarget = RangesKt.coerceIn(targetMs, 0L, durationMs);
        videoPlayer.seekTo(clampedTarget);
        // The bar always uses a 0–1000 scale here, independent of its max.
        this.binding.progressSeekBar.setProgress(RangesKt.coerceIn((int) ((clampedTarget * (1000)) / durationMs), 0, 1000));
        this.binding.seekHintText.setText(formatTime(clampedTarget));
        resetAutoHide();
    }

    private final void togglePlayPause() {
        Player videoPlayer = (ExoPlayer) this.player.invoke();
        if (videoPlayer == null) return;
        // Flipping playWhenReady pauses or resumes; the icon is then refreshed from the new value.
        videoPlayer.setPlayWhenReady(!videoPlayer.getPlayWhenReady());
        updatePlayPauseIcon();
        resetAutoHide();
    }

    private final String formatTime(long positionMs) {
        // Negative positions count as zero; 3725000 ms is 3725 s and prints 1:02:05, while 65000
        // ms prints 01:05 with no hour field.
        long totalSeconds = RangesKt.coerceAtLeast(positionMs, 0L) / (1000);
        long secondsPerHour = 3600;
        long hours = totalSeconds / secondsPerHour;
        long hourRemainder = totalSeconds % secondsPerHour;
        long secondsPerMinute = 60;
        long minutes = hourRemainder / secondsPerMinute;
        long seconds = totalSeconds % secondsPerMinute;
        String format;
        if (hours > 0) {
            format = String.format("%d:%02d:%02d", Arrays.copyOf(new Object[]{hours, minutes, seconds}, 3));
        } else {
            format = String.format("%02d:%02d", Arrays.copyOf(new Object[]{minutes, seconds}, 2));
        }
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        return format;
    }

    private static final void hideControlsFromHandler(PlaybackControls controls) {
        // Target of hideRunnable, so the delayed auto-hide runs the same teardown as an explicit
        // hide().
        Intrinsics.checkNotNullParameter(controls, "this$0");
        controls.hide();
    }

    private static final void onPlayPauseClicked(PlaybackControls controls, View view) {
        Intrinsics.checkNotNullParameter(controls, "this$0");
        controls.togglePlayPause();
    }

    private static final void onRewindClicked(PlaybackControls controls, View view) {
        Intrinsics.checkNotNullParameter(controls, "this$0");
        controls.seekBy(-10000L);
    }

    private static final void onForwardClicked(PlaybackControls controls, View view) {
        Intrinsics.checkNotNullParameter(controls, "this$0");
        controls.seekBy(10000L);
    }

    private static final void onNextClicked(PlaybackControls controls, View view) {
        Intrinsics.checkNotNullParameter(controls, "this$0");
        controls.playNextEpisode();
    }

    private static final class Companion {
        private Companion() {}

        public /* synthetic */ Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
