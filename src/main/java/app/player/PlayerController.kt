/*
 * Plays TvEngine streams in one muted ExoPlayer on a given TextureView. play() waits, maps an id
 * to a source through resolveSource and starts an engine stream. The listener's onPrepared then
 * posts the stream URL to startPlayback, which attaches it to the view. The view stays transparent
 * until the first rendered frame fades it in and reports true to onVideoVisible. The load,
 * delayed-release and fallback jobs share the mutable fields and are cancelled before new work
 * starts, while failure and attempt counters throttle how often the engine is restarted.
 */
package app.player

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.TextureView
import android.view.View
import androidx.media3.exoplayer.ExoPlayer
import app.tv.engine.TvEngine
import com.tvbus.engine.TVListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

class PlayerController(
    context: Context,
    private val resolveSource: suspend (Int) -> String?
) {

    private val appContext = context.applicationContext
    /**
     * Main.immediate keeps every job on the main thread, the same thread mainHandler posts to, so
     * the shared fields are read and written without locks.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate)
    private val mainHandler = Handler(Looper.getMainLooper())

    private var player: ExoPlayer? = null
    private var textureView: TextureView? = null
    /**
     * -1 means no engine stream is held; reset() and destroy() call stopStream only when it is
     * set.
     */
    private var sourceId = -1
    private var started = false
    private var onVideoVisible: ((Boolean) -> Unit)? = null

    private var loadJob: Job? = null
    private var resetJob: Job? = null
    private var fallbackJob: Job? = null

    private val listener = object : TVListener {
        override fun onPrepared(message: String) {
            val url = TvEngine.extractStreamUrl(message) ?: return
            // Posted to the main looper so startPlayback sees the textureView and started values
            // written by the load job.
            mainHandler.post { startPlayback(url) }
        }

        override fun onInited(message: String) = Unit
        override fun onStart(message: String) = Unit
        override fun onStop(message: String) = Unit
        override fun onQuit(message: String) = Unit
        override fun onInfo(message: String) = Unit
    }

    private var lastStartMillis = 0L
    private var failureCount = 0
    private var cooldownUntil = 0L
    /**
     * Counts every startStream call and only drops back to zero in resetAttempts().
     */
    private var attempts = 0
    private var skipNextStop = false


    @JvmOverloads
    fun play(
        id: Int,
        texture: TextureView,
        onVideoVisible: (Boolean) -> Unit = {}
    ) {
        resetJob?.cancel()

        // Same id on the same view keeps the current stream. The pending release was cancelled
        // above, so it will not tear that stream down; the view it hid shows again, at once if a
        // frame is already there.
        if (id == sourceId && texture === textureView) {
            texture.visibility = View.VISIBLE
            if (player?.playbackState == Player.STATE_READY) { texture.alpha = 1f; onVideoVisible(true) }
            return
        }

        loadJob?.cancel()
        fallbackJob?.cancel()
        stopPlayer()

        loadJob = scope.launch {
            // Debounces rapid calls: each new play() cancels this job during the wait, so only the
            // last id chosen within 1200 ms reaches the engine.
            delay(1200)

            val now = SystemClock.elapsedRealtime()
            if (now < cooldownUntil) return@launch
            if (attempts >= 99) return@launch

            // Keeps starts at least 3 s apart; if the last start was 1000 ms ago, waitTime is 2000
            // and the job sleeps that long.
            val waitTime = 3000L - (now - lastStartMillis)
            if (waitTime > 0L) delay(waitTime)

            // 若 Engine 已停止则不启动
            if (!TvEngine.isRunning()) return@launch

            val url = resolveSource(id) ?: return@launch

            sourceId = id
            textureView = texture
            this@PlayerController.onVideoVisible = onVideoVisible
            started = false

            // Stays transparent until onRenderedFirstFrame fades it in over 220 ms.
            texture.alpha = 0f
            texture.visibility = View.VISIBLE

            TvEngine.externalListener = listener
            // Stops whatever stream the engine still carries before the new one starts.
            TvEngine.stopStream()

            lastStartMillis = SystemClock.elapsedRealtime()
            attempts++
            TvEngine.startStream(url)

            // If no onPrepared has reached startPlayback within 7 s, the start counts as a
            // failure.
            fallbackJob = scope.launch {
                delay(7000)
                if (!started) onFailure()
            }
        }
    }

    /**
     * 延迟释放：先隐藏视图，1200 毫秒后重置
     */
    fun scheduleRelease() {
        // The view hides at once but reset waits 1200 ms, so play() with the same id and view in
        // that window cancels resetJob and keeps the stream.
        loadJob?.cancel()
        fallbackJob?.cancel()
        hidePlaybackView()
        resetJob?.cancel()
        resetJob = scope.launch {
            delay(1200)
            reset()
        }
    }

    fun destroy() {
        loadJob?.cancel()
        resetJob?.cancel()
        fallbackJob?.cancel()
        if (sourceId != -1) TvEngine.stopStream()
        // Clears the engine listener only if it is still this controller's.
        if (TvEngine.externalListener === listener) TvEngine.externalListener = null
        scope.cancel()
        player?.release()
    }

    private fun reset() {
        stopPlayer()
        if (sourceId != -1) {
            TvEngine.stopStream()
        }

        sourceId = -1
        textureView = null
        onVideoVisible = null
    }

    private fun startPlayback(url: String) {
        // Ignores repeated onPrepared calls for one start; stopPlayer clears the flag for the next
        // one.
        if (started) return
        started = true
        fallbackJob?.cancel()
        // A stream that prepares ends the failure streak.
        failureCount = 0

        // If reset() cleared the view before this posted call ran, nothing is played.
        val texture = textureView ?: return

        getOrCreatePlayer().apply {
            setVideoTextureView(texture)
            setMediaItem(MediaItem.fromUri(url))
            prepare()
            setPlayWhenReady(true)
        }
    }

    fun resetAttempts() {
        attempts = 0
    }

    fun onResume() {
        loadJob?.cancel()
        resetJob?.cancel()
        fallbackJob?.cancel()

        if (skipNextStop) {
            skipNextStop = false
            return
        }

        // A resume without a preceding pause() drops the current stream.
        reset()
    }

    fun pause() {
        loadJob?.cancel()
        resetJob?.cancel()
        fallbackJob?.cancel()

        reset()

        // pause() has already stopped playback and the engine stream, so the next onResume()
        // returns without calling reset().
        skipNextStop = true
    }

    private fun hidePlaybackView() {
        textureView?.apply {
            alpha = 0f
            visibility = View.GONE
        }
        onVideoVisible?.invoke(false)
    }

    private fun onFailure() {
        failureCount++
        if (failureCount >= 2) {
            cooldownUntil = SystemClock.elapsedRealtime() + 30000L
            failureCount = 0
        }
        reset()
    }

    private fun stopPlayer() {
        started = false
        onVideoVisible?.invoke(false)
        // Each player call is guarded on its own, so one that throws does not stop the others or
        // leave the view showing.
        runCatching { player?.stop() }
        runCatching { player?.clearMediaItems() }
        textureView?.let {
            runCatching { player?.clearVideoTextureView(it) }
            it.alpha = 0f
            it.visibility = View.GONE
        }
    }

    private fun getOrCreatePlayer(): ExoPlayer {
        // A single player is reused across streams and released only in destroy().
        player?.let { return it }

        return ExoPlayer.Builder(appContext).withServerUrl(appContext).build().apply {
            setVolume(0f)
            setRepeatMode(Player.REPEAT_MODE_OFF)

            addListener(object : Player.Listener {
                override fun onRenderedFirstFrame() {
                    textureView?.animate()
                        ?.alpha(1f)
                        ?.setDuration(220L)
                        ?.start()
                    onVideoVisible?.invoke(true)
                }

                // Only hides the view and reports false; it neither counts toward failureCount nor
                // stops the engine stream.
                override fun onPlayerError(error: PlaybackException) {
                    hidePlaybackView()
                }
            })
        }.also { player = it }
    }
}
