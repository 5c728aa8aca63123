/*
 * Plays a looping trailer for an id inside a TextureView. One ExoPlayer is reused across items,
 * and all work runs on the main dispatcher. prepare waits, binds the view and starts playback. The
 * player listener then fades the view in on the first frame, keeps the video size for a
 * center-crop transform and, after a short delay, samples one frame to zoom past letterbox bars.
 * scheduleHide hides the view at once but delays the real stop by 500 ms, so a prepare for the
 * same id and view within that window resumes instead of restarting.
 */
package app.player

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.os.SystemClock
import android.view.TextureView
import android.view.View
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.max

class TrailerPlayer(context: Context) {

    private val context = context.applicationContext
    private val scope = CoroutineScope(Dispatchers.Main.immediate)
    @Volatile private var lastPlayTime = 0L
    private var prepareJob: Job? = null
    private var player: ExoPlayer? = null
    private var textureView: TextureView? = null
    private var videoId: Int? = null
    private var videoWidth = 0
    private var videoHeight = 0
    /**
     * Extra zoom multiplied into both center-crop factors; prepare resets it to 1 for each new
     * item, and computeScale may raise it.
     */
    @Volatile private var scale = 1F
    /**
     * Set by the first computeScale run, so a frame is sampled at most once per prepared item;
     * prepare clears it.
     */
    private var sampling = false
    private var scaleJob: Job? = null
    private var hideJob: Job? = null

    fun release() {
        prepareJob?.cancel()
        hideJob?.cancel()
        player?.release()
    }

    fun stop() {
        prepareJob?.cancel()
        hideJob?.cancel()
        stopPlayback()
    }

    fun scheduleHide() {
        prepareJob?.cancel()
        hideView()
        hideJob?.cancel()
        hideJob = scope.launch {
            delay(500)
            stopPlayback()
        }
    }

    fun prepare(id: Int, texture: TextureView) {
        hideJob?.cancel()
        // A pending hide was cancelled first, so the same id on the same view keeps its player
        // instead of restarting; the view it hid shows again, at once if a frame is already there.
        if (id == videoId && texture == textureView) {
            texture.visibility = View.VISIBLE
            if (player?.playbackState == Player.STATE_READY) texture.alpha = 1f
            return
        }
        prepareJob?.cancel()
        stopPlayback()
        prepareJob = scope.launch {
            // Waits at least 500 ms, or until lastPlayTime if that is later. With lastPlayTime
            // 1,200 ms past now the wait is 1,200 ms; if that time has already passed, the wait is
            // 500 ms.
            val delayMs = max(500L, lastPlayTime - SystemClock.uptimeMillis())
            delay(delayMs)
            videoId = id
            textureView = texture
            scale = 1f
            videoWidth = 0
            videoHeight = 0
            sampling = false
            scaleJob?.cancel()
            // Clears the previous item's zoom; alpha stays 0 until onRenderedFirstFrame fades the
            // view in.
            texture.setTransform(Matrix())
            texture.alpha = 0f
            texture.visibility = View.VISIBLE
            // The listener reads textureView at callback time, so the one reused player follows
            // whichever view was assigned above.
            val p = ensurePlayer()
            p.setVideoTextureView(texture)
            p.setMediaItem(MediaItem.fromUri(buildUrl(id)))
            p.prepare()
            p.setPlayWhenReady(true)
        }
    }

    private fun buildUrl(id: Int): String = "https://trailer.media-host.example/trailer/$id.mp4"

    private fun ensurePlayer(): ExoPlayer {
        player?.let { return it }
        return ExoPlayer.Builder(context).withServerUrl(context).build().apply {
            setRepeatMode(Player.REPEAT_MODE_ONE)
            setVolume(1f)
            addListener(object : Player.Listener {
                override fun onRenderedFirstFrame() {
                    textureView?.animate()?.alpha(1f)?.setDuration(220)?.start()
                    scheduleScale()
                }

                override fun onPlayerError(error: PlaybackException) {
                    hideView()
                }

                override fun onVideoSizeChanged(videoSize: VideoSize) {
                    videoWidth = videoSize.width
                    videoHeight = videoSize.height
                    applyTransform()
                }
            })
        }.also { player = it }
    }

    private fun applyTransform() {
        val tv = textureView ?: return
        val w = tv.width
        val h = tv.height
        if (w == 0 || h == 0 || videoWidth == 0 || videoHeight == 0) {
            // Before layout, or before the first size callback, one side is still 0. The work is
            // retried on a later message-loop turn instead of building a matrix from a zero size.
            tv.post { applyTransform() }
            return
        }
        val videoAspect = videoWidth.toFloat() / videoHeight.toFloat()
        val viewAspect = w.toFloat() / h.toFloat()
        // Center-crop: stretch the wider axis so the video fills the view
        var normFX = 1f
        val normFY: Float
        // Video 1920x1080 (1.78) in a 1080x1080 view (1.0) gives normFX 1.78 and normFY 1. This
        // restores the video's aspect ratio and crops the sides, since the view already stretches
        // the frame to fill itself.
        if (videoAspect > viewAspect) {
            normFY = 1f
            normFX = videoAspect / viewAspect
        } else {
            normFY = viewAspect / videoAspect
        }
        val m = Matrix()
        m.setScale(normFX * scale, normFY * scale, w / 2f, h / 2f)
        tv.setTransform(m)
        tv.invalidate()
    }

    private fun stopPlayback() {
        scaleJob?.cancel()
        // Each step is wrapped on its own, so an exception in one does not skip the later ones.
        runCatching { player?.stop() }
        runCatching { player?.clearMediaItems() }
        textureView?.let {
            runCatching { it.setTransform(Matrix()) }
            runCatching { player?.clearVideoTextureView(it) }
            it.alpha = 0f
            it.visibility = View.GONE
        }
        // Clearing these makes the next prepare fail its reuse check and start fresh.
        textureView = null
        videoId = null
    }

    private fun hideView() {
        textureView?.let {
            it.alpha = 0f
            it.visibility = View.GONE
        }
    }

    private fun scheduleScale() {
        if (sampling) return
        scaleJob?.cancel()
        scaleJob = scope.launch {
            delay(600)
            computeScale()
        }
    }

    private fun computeScale() {
        val tv = textureView ?: return
        // Set before the size and bitmap checks, so an attempt that returns early is not retried
        // for this item.
        sampling = true
        val w0 = tv.width
        val h0 = tv.height
        if (w0 == 0 || h0 == 0) return
        // A 16 by 200 copy is enough, because only its middle column is scanned from each end.
        val bmp = runCatching { tv.getBitmap(16, 200) }.getOrNull() ?: return
        val h = bmp.height
        val w = bmp.width
        val centerX = w / 2

        var topBlack = 0
        while (topBlack < h && isDarkPixel(bmp, centerX, topBlack)) topBlack++
        var bottomBlack = 0
        while (bottomBlack < h && isDarkPixel(bmp, centerX, h - 1 - bottomBlack)) bottomBlack++
        bmp.recycle()

        // With h 200 and 25 dark rows at each end, blackFrac is 0.25 and the asymmetry is 0 (limit
        // 10), so scale becomes 1/0.75 ≈ 1.33. A fully dark frame counts 200 from each end, giving
        // 2.0, which is out of range and keeps scale at 1.
        val blackFrac = (topBlack + bottomBlack).toFloat() / h
        val cropAsymmetry = abs(topBlack - bottomBlack).toFloat()
        val isSymmetric = cropAsymmetry <= h * 0.05f

        // Symmetric letterbox bars: zoom in to crop them, capped at 1.6x
        scale = if (blackFrac in 0.08f..0.6f && isSymmetric) {
            (1f / (1f - blackFrac)).coerceAtMost(1.6f)
        } else {
            1f
        }
        applyTransform()
    }

    companion object {
        /**
         * Dark means the mean of the red, green and blue channels is below 18 on the 0–255 scale;
         * alpha is ignored.
         */
        private fun isDarkPixel(bitmap: Bitmap, x: Int, y: Int): Boolean {
            val c = bitmap.getPixel(x, y)
            val avg = (Color.red(c) + Color.green(c) + Color.blue(c)) / 3
            return avg < 18
        }
    }
}
