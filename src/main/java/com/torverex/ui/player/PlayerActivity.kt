/*
 * Plays live channels through the TVBus engine and VOD titles directly in Media3. For live
 * playback, the engine turns a channel source into a stream URL that Media3 or the IJK player then
 * renders. The live path runs loadSourceFromServer (login, then engine session), then
 * startPlayback (TvEngine.startStream plus a 6 s connect watchdog), then tvListener.onPrepared,
 * then setSource and playUrl, while onInfo heartbeats feed checkStall. Failures climb a ladder
 * that shares counters and jobs across methods: soft reloads of the same URL, then scheduleRetry
 * with self-heal, variant failover, a full engine remount and finally an error panel. Channel
 * switches, setSource and onResume reset parts of that state. VOD loads the episode list, saves
 * progress every 5 s and plays the next episode when one ends, and key events and gestures go to
 * one of three overlays depending on mode and what is visible.
 */
package com.torverex.ui.player

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import app.databinding.PlayerBinding
import app.device.AccountKindStore
import app.device.GatewayAuthClient
import app.device.SessionPrefs
import app.device.SessionStore
import app.lifecycle.BaseActivity
import app.player.withServerUrl
import app.player.ChannelOverlay
import app.player.OsdController
import app.player.PlaybackControls
import app.res.R
import app.tracking.ScreenTracker
import engine.IjkPlayer
import app.tv.engine.ThemeSettings
import app.tv.engine.TvEngine
import com.torverex.channels.CatalogHolder
import com.torverex.channels.Channel
import com.torverex.channels.ChannelCatalog
import com.torverex.channels.LastChannelPreferences
import com.torverex.vod.VodEpisode
import com.torverex.vod.VodRepository
import com.tvbus.engine.TVListener
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * Player de canais ao vivo (engine TVBus + Media3/IJK) e de VOD (Media3).
 */
class PlayerActivity : BaseActivity() {

    /**
     * Builds the intent extras that onCreate reads back. Both modes share "channel_name",
     * "source_url" and "chid", and "is_vod" decides which path onCreate takes.
     */
    companion object Launcher {
        /**
         * Leaves "is_vod" unset, so onCreate treats the launch as live. A chid of -1 skips
         * LastChannelPreferences.save and makes showOverlay pass null to the overlay.
         */
        fun launchLive(context: Context, channelName: String, streamUrl: String?, chid: Int = -1, isHot: Boolean = false) {
            val intent = Intent(context, PlayerActivity::class.java).apply {
                putExtra("channel_name", channelName)
                putExtra("source_url", streamUrl)
                putExtra("chid", chid)
                putExtra("is_hot", isHot)
            }
            context.startActivity(intent)
        }

        /**
         * resumeMs becomes the seek target in startVod, but only when it is positive.
         */
        fun launchVod(context: Context, vodName: String, playUrl: String, chid: Int, vodSourceId: Int, resumeMs: Long) {
            val intent = Intent(context, PlayerActivity::class.java).apply {
                putExtra("channel_name", vodName)
                putExtra("source_url", playUrl)
                putExtra("chid", chid)
                putExtra("is_vod", true)
                putExtra("vod_source_id", vodSourceId)
                putExtra("resume_ms", resumeMs)
            }
            context.startActivity(intent)
        }

        /** VOD playback as the detail and favourites screens call it. */
        fun start(context: Context, title: String, address: String, chid: Int, sourceId: Int, positionMs: Long) =
            launchVod(context, title, address, chid, sourceId, positionMs)

        /** Live playback as the search screen calls it. */
        fun launch(context: Context, name: String, address: String?, chid: Int) = launchLive(context, name, address, chid)
    }

    /**
     * Assigned in onCreate. The lazy control objects capture it, so none of them may be touched
     * before onCreate runs.
     */
    private lateinit var binding: PlayerBinding

    /**
     * Always built in onCreate, even when IJK renders. onPlayerError and the VOD code read it, and
     * onDestroy releases it and sets it to null.
     */
    private var exoPlayer: ExoPlayer? = null
    /**
     * Created only when useIjk() is true in onCreate; otherwise it stays null and every
     * ijkPlayer?. call is a no-op.
     */
    private var ijkPlayer: IjkPlayer? = null
    /** 0 = Media3; outro valor usa o IJK (1 = decodificação por hardware) */
    private var decoderMode = 0
    private var sourceUrl: String? = null
    private var channelName: String = ""
    private var chid = -1
    /**
     * A value of 0 means no pending two-press exit. armBackExit stamps it, while showOverlay, any
     * overlay-consumed key and handleBackPress clear it.
     */
    private var lastBackTapMs = 0L
    private var isVod = false
    private var isHot = false
    private var resumeMs = 0L
    private var vodSourceId = -1
    /**
     * The VOD loop that saves progress every 5 s; startProgressSaver replaces it and onDestroy
     * cancels it.
     */
    private var progressJob: Job? = null
    /**
     * All seasons flattened into one ordered list; findNextEpisode looks the current title up in
     * it by sourceId.
     */
    private var episodes: List<VodEpisode> = emptyList()

    private val vodRepository by lazy { VodRepository(this) }
    private val authManager = GatewayAuthClient()
    /**
     * Channel-picker overlay. A channel chosen there goes straight to playChannel, which resets
     * the retry ladder for that channel.
     */
    private val liveControls by lazy { ChannelOverlay(this, binding) { channel: Channel -> playChannel(channel) } }
    /**
     * OSD overlay. It can also switch channels through playChannel and open the picker through
     * showOverlay.
     */
    private val remoteControls by lazy {
        OsdController(this, binding, { channel: Channel -> playChannel(channel) }, { showOverlay() })
    }
    /**
     * Receives the player through a lambda, so it always reads the current exoPlayer field, which
     * becomes null after onDestroy.
     */
    private val vodControls by lazy { PlaybackControls(binding, { exoPlayer }, { episode: VodEpisode -> playEpisode(episode) }) }

    private val gestureDetector by lazy {
        GestureDetector(this, GestureListener())
    }

    /**
     * A BACK within 2000 ms of armBackExit finishes the activity; any other BACK only dismisses
     * the overlay. For example, armBackExit at 10,000 ms and BACK at 11,500 ms gives a gap of
     * 1500, which is under 2000, so the activity finishes; BACK at 12,100 ms only dismisses. The
     * stamp is cleared either way, so a later exit needs arming again.
     */
    private fun handleBackPress() {
        val isSecondTap = lastBackTapMs != 0L && (SystemClock.elapsedRealtime() - lastBackTapMs) < 2000
        lastBackTapMs = 0L
        if (isSecondTap) {
            finish()
            return
        }
        liveControls.dismiss()
    }

    /**
     * Only hides the error panel. The loading panel stays until onFirstFrame or showError hides
     * it.
     */
    private fun hideLoading() {
        binding.errorPanel.visibility = View.GONE
    }

    /**
     * Set true only by setSource. It makes onPrepared ignore repeats and stops the watchdog and
     * pending retry jobs from acting. Stops, player errors, switches and resume set it back to
     * false.
     */
    private var loading = false // true quando o engine já entregou a URL do stream
    private var retryCount = 0
    private var retryJob: Job? = null
    private var attemptCount = 0 // quantas tentativas neste canal (sobe a escada)
    private var softRetryCount = 0 // churns suaves (motor preservado) neste canal
    private var softRetryJob: Job? = null
    private var currentUrl: String? = null // fonte atual pro churn suave reusar
    private var firstFrameShown = false // 1º quadro renderizado?
    private var connectPending = false // URL pedida, aguardando a conexão
    private var connectWatchdog: Job? = null // vigia: conectou em 6s ou não
    private var startJob: Job? = null
    private var everConnected = false // o canal já CONECTOU alguma vez?
    /**
     * Holds the last non-zero errno that extractErrno found. showFinalError uses it to pick the
     * PPV panel and to show the code line.
     */
    private var lastErrorCode: String? = null
    private var selfHealed = false // já foi feito o self-heal (remontagem do motor) deste canal?
    private var engineRestarting = false // remontagem do motor em curso

    // Heartbeat do download (onInfo do engine) — stall-watch proativo + remontagem ("clog").
    private var firstDataArmed = false   // >0 de download já recebido?
    private var starveSinceMs = 0L       // desde quando o download está em fome
    /**
     * Time of the last onInfo carrying buffer stats; checkStall measures silence from it.
     */
    private var lastDataMs = 0L
    private var bufferCount = 0
    private var downloadRate = 0L
    private var uploadRate = 0L
    /**
     * Only written into health logs; remountEngine resets it to zero.
     */
    private var switchCount = 0          // trocas de canal desde o último mount
    private var proactiveRemounts = 0    // remontagens proativas deste canal (cap anti-loop)
    private var lastRemountMs = 0L       // piso de 30s entre remontagens proativas
    private var stallWatchJob: Job? = null
    private var pausedByHome = false // pausado por ir pra Home? ao voltar, re-monta o canal (VOD: retoma o título)

    // Listener do engine TVBus
    private val tvListener = object : TVListener {
        override fun onInited(info: String?) {
            Log.d("PlayerActivity", "onInited: $info")
        }

        // Runs on the engine's thread, so all work hops to the UI thread. VOD takes any non-blank
        // URL. Live drops a repeat once loading is true, and a blank URL counts as a failure that
        // feeds the retry ladder.
        override fun onPrepared(info: String?) {
            Log.d("PlayerActivity", "onPrepared: $info")
            val url = TvEngine.extractStreamUrl(info)
            runOnUiThread {
                if (!url.isNullOrBlank()) {
                    if (isVod) {
                        setSource(url)
                        return@runOnUiThread
                    }
                    // já conectado: ignora um prepared repetido
                    if (loading) return@runOnUiThread
                    setSource(url)
                } else {
                    scheduleRetry("prepared_sem_url")
                }
            }
        }

        override fun onStart(message: String?) {}

        // The UI-thread reset is posted before the clean-stop check, so even a clean stop clears
        // loading and the soft-retry state. Only stops without the quoted errno "0" go on to
        // schedule a retry.
        override fun onStop(reason: String?) {
            Log.d("PlayerActivity", "onStop: $reason")
            runOnUiThread {
                loading = false
                softRetryJob?.cancel()
                softRetryCount = 0
            }
            // "errno":"0" com aspas = parada limpa do motor, não é falha
            if (reason != null && reason.contains("\"errno\":\"0\"")) {
                Log.d("PlayerActivity", "parada limpa (errno 0) — ignorando (teardown do motor, não falha)")
                return
            }

            // A null reason becomes "stop". scheduleRetry pulls any errno out of the reason for
            // the final error screen.
            runOnUiThread { scheduleRetry(reason ?: "stop") }
        }

        // Only payloads mentioning "buffer" are parsed, and both download_rate and buffer must be
        // present or the update is dropped; upload_rate defaults to 0. Values may be quoted or
        // bare, so {"buffer":"42","download_rate":1200} yields dl=1200, b=42, up=0.
        override fun onInfo(info: String?) {
            if (info == null || !info.contains("buffer")) return
            val dl = Regex("\"download_rate\"\\s*:\\s*\"?(\\d+)").find(info)?.groupValues?.get(1)?.toLongOrNull() ?: return
            val b = Regex("\"buffer\"\\s*:\\s*\"?(\\d+)").find(info)?.groupValues?.get(1)?.toIntOrNull() ?: return
            val up = Regex("\"upload_rate\"\\s*:\\s*\"?(\\d+)").find(info)?.groupValues?.get(1)?.toLongOrNull() ?: 0L
            runOnUiThread {
                if (!isVod) {
                    // durante o buffering, mostra a velocidade de download
                    remoteControls.showDownloadProgress(dl, b)
                    lastDataMs = SystemClock.elapsedRealtime()
                    bufferCount = b
                    downloadRate = dl
                    uploadRate = up
                    // The first positive download rate arms stall detection. checkStall returns
                    // early until then, so a slow initial start is never treated as a clog.
                    if (dl > 0 && !firstDataArmed) {
                        firstDataArmed = true
                        logHealth("armed", "first_data", dl, b, up, 0)
                    }
                    checkStall()
                }
            }
        }

        override fun onQuit(reason: String?) {}
    }

    // Engine Media3/ExoPlayer
    private val playerListener = object : Player.Listener {
        // The live branch has the same soft-then-full logic that handleEngineError applies to IJK
        // errors, so both decoders share softRetryCount and softRetryJob.
        override fun onPlayerError(error: PlaybackException) {
            Log.e("PlayerActivity", "erro do player: ${error.errorCodeName}", error)
            if (isVod) {
                showMessage(getString(R.string.player_playback_failed))
            } else {
                // recarrega a fonte intacta; restart completo se esgotar
                loading = false
                // softRetryCount is reset by the first rendered frame, setSource, failover, onStop,
                // a channel switch and onResume.
                if (softRetryCount < 5 && currentUrl != null) {
                    softRetryCount++
                    Log.d("PlayerActivity", "soft-retry $softRetryCount (motor intacto): ${error.errorCodeName}")
                    showLoading(getString(R.string.player_connecting))
                    softRetryJob?.cancel()
                    // The previous job is cancelled first, so at most one 1.5 s reload is ever
                    // pending.
                    softRetryJob = lifecycleScope.launch {
                        delay(1500)
                        reloadSource()
                    }
                } else {
                    Log.d("PlayerActivity", "soft-retry esgotado → restart completo do motor")
                    softRetryJob?.cancel()
                    softRetryCount = 0
                    // With currentUrl cleared, playUrl cannot skip the next URL and reloadSource
                    // would escalate instead of replaying.
                    currentUrl = null
                    scheduleRetry("player_error:${error.errorCodeName}")
                }
            }
        }
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (isVod) vodControls.updatePlayPauseIcon()
        }
        override fun onPlaybackStateChanged(state: Int) {
            // The end of a VOD title advances to the next episode; when no next episode exists,
            // nothing happens.
            if (isVod && state == Player.STATE_ENDED) saveProgressAndPlayNext()
        }
        override fun onRenderedFirstFrame() {
            onFirstFrame()
        }
    }

    /**
     * The extras must be read before the player is built, because isVod decides the load control,
     * and before decoderMode, which useIjk depends on.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        channelName = intent.getStringExtra("channel_name") ?: ""
        sourceUrl = intent.getStringExtra("source_url")
        chid = intent.getIntExtra("chid", -1)
        isVod = intent.getBooleanExtra("is_vod", false)
        binding.demoBadge.visibility = if (AccountKindStore.isDemo(this)) android.view.View.VISIBLE else android.view.View.GONE
        isHot = intent.getBooleanExtra("is_hot", false)
        vodSourceId = intent.getIntExtra("vod_source_id", -1)
        resumeMs = intent.getLongExtra("resume_ms", 0L)

        binding.bufferingText.text = channelName

        // ExoPlayer — buffer próprio no live
        val player = ExoPlayer.Builder(this)
            .withServerUrl(this)
            .apply {
                if (!isVod) {
                    setLoadControl(
                        DefaultLoadControl.Builder()
                            .setBufferDurationsMs(
                                50_000,   // min buffer: 50 segundos
                                50_000,   // max buffer: 50 segundos
                                300,      // buffer pra reproduzir: 300ms
                                5_000     // buffer pra rebuffer: 5s
                            )
                            .build()
                    )
                }
            }
            .build()
        binding.playerView.player = player
        player.addListener(playerListener)
        exoPlayer = player

        // Evita que reset de player zere a tela durante a transição de canal
        binding.playerView.setKeepContentOnPlayerReset(true)

        // Decoder lido do tema. VOD é sempre Media3.
        decoderMode = if (isVod) 0 else ThemeSettings.decoderMode(this)
        // useIjk also requires IjkPlayer.isAvailable(), so a non-zero decoderMode still falls back
        // to Media3 when IJK is absent. Only the IJK path swaps the visible surface.
        if (useIjk()) {
            binding.playerView.visibility = android.view.View.GONE
            binding.ijkSurface.visibility = android.view.View.VISIBLE
            // Both IJK callbacks hop to the UI thread: first frame goes to onFirstFrame, and
            // errors (what, extra) go to handleEngineError.
            ijkPlayer = IjkPlayer(
                binding.ijkSurface,
                decoderMode == 1,
                { runOnUiThread { onFirstFrame() } },
                { what, extra -> runOnUiThread { handleEngineError(what, extra) } },
            )
        }

        // VOD starts at once from its URL, while live must log in and open an engine session
        // first.
        if (isVod) {
            vodControls.setupListeners()
            vodControls.setTitle(channelName)
            startVod()
            loadEpisodeList()
        } else {
            liveControls.setupViews()
            loadSourceFromServer()
        }
    }

    /**
     * HOT takes precedence over both player modes.
     */
    override val screenName: String get() = when {
        isHot -> "HOT"
        isVod -> "PLAYER_VOD"
        else -> "PLAYER_LIVE"
    }

    /**
     * Precedence runs as follows: ESC remap, then the VOD rules, then the channel overlay, then
     * the OSD, then bare live keys.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Mapeia KEYCODE_ESCAPE (111) pra KEYCODE_BACK (4)
        if (event.keyCode == KeyEvent.KEYCODE_ESCAPE) {
            // Rebuilds the event with the same timing, flags and source but the BACK code, and
            // re-dispatches it, so ESC follows every BACK rule below.
            val native = KeyEvent(
                event.downTime, event.eventTime, event.action, KeyEvent.KEYCODE_BACK,
                event.repeatCount, event.metaState, event.deviceId,
                event.scanCode, event.flags, event.source
            )
            return dispatchKeyEvent(native)
        }

        if (isVod) {
            if (vodControls.isShowing) {
                if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK) {
                    vodControls.hide()
                    return true
                }
                // Seek por tecla: o repeatCount é repassado aos controles
                if (event.action == KeyEvent.ACTION_DOWN &&
                    (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
                        event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                ) {
                    val forward = event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                    // When seekByKey returns false, the key falls through to resetAutoHide and
                    // default dispatch.
                    if (vodControls.seekByKey(forward, event.repeatCount)) return true
                }
                if (event.action == KeyEvent.ACTION_DOWN) {
                    vodControls.resetAutoHide()
                }
                return super.dispatchKeyEvent(event)
            }
            // Qualquer tecla abre controles VOD
            if (event.action == KeyEvent.ACTION_DOWN && event.keyCode != KeyEvent.KEYCODE_BACK) {
                vodControls.show()
                return true
            }
            return super.dispatchKeyEvent(event)
        }

        // ── Live ──

        // Overlay de troca rápida visível
        if (liveControls.isShowing) {
            if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK) {
                handleBackPress()
                return true
            }
            // Any key the overlay consumes cancels the pending two-press exit.
            if (liveControls.onKeyEvent(event, currentFocus)) {
                lastBackTapMs = 0L // qualquer interação cancela o "aperte 2x pra Sair"
                return true
            }
            return super.dispatchKeyEvent(event)
        }

        // OSD remoto visível
        if (remoteControls.isVisible) {
            // Only down events act. Up and down close the OSD, left and right cycle the selection,
            // and ENTER or CENTER apply it. Other keys and all key-ups go to default dispatch.
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (event.keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        remoteControls.hide()
                        return true
                    }
                    KeyEvent.KEYCODE_ENTER -> {
                        remoteControls.applySelection()
                        remoteControls.refreshIfVisible()
                        return true
                    }
                    KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN -> {
                        remoteControls.hide()
                        return true
                    }
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        remoteControls.cycleSelection(false)
                        remoteControls.refreshIfVisible()
                        return true
                    }
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        remoteControls.cycleSelection(true)
                        remoteControls.refreshIfVisible()
                        return true
                    }
                    KeyEvent.KEYCODE_DPAD_CENTER -> {
                        remoteControls.applySelection()
                        remoteControls.refreshIfVisible()
                        return true
                    }
                }
            }
            return super.dispatchKeyEvent(event)
        }

        // Every branch below acts only on key-down, so a press is handled once, not twice.
        if (event.action != KeyEvent.ACTION_DOWN) return super.dispatchKeyEvent(event)

        return when (event.keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Hot Now já é a home do app: BACK não pode "sair" da home
                if (isHot) super.dispatchKeyEvent(event) else { armBackExit(); true }
            }
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                showOverlay()
                true
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                remoteControls.show(chid)
                true
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                showOverlay()
                true
            }
            else -> super.dispatchKeyEvent(event)
        }
    }

    /**
     * Repeats the BACK rules of dispatchKeyEvent for back presses that reach the default handler.
     */
    override fun onBackPressed() {
        if (isVod) {
            if (vodControls.isShowing) vodControls.hide()
            else super.onBackPressed()
        } else {
            if (liveControls.isShowing) { handleBackPress(); return }
            if (remoteControls.isVisible) { remoteControls.hide(); return }
            // Hot Now = home do app: sem saída por BACK
            if (!isHot) { armBackExit(); return }
            super.onBackPressed()
        }
    }

    /**
     * Called from setSource. It stamps lastDataMs so silence is counted from connection time, then
     * ticks checkStall every second, so a total stop of onInfo is still caught. onPause,
     * playChannel and onDestroy cancel it.
     */
    private fun startStallWatch() {
        stallWatchJob?.cancel()
        lastDataMs = SystemClock.elapsedRealtime()
        starveSinceMs = 0L
        stallWatchJob = lifecycleScope.launch {
            while (true) {
                delay(1_000)
                checkStall()
            }
        }
    }

    /**
     * The guards run in this order: remount in progress, soft reload pending, under 30 s since the
     * last remount, cap of two reached. For example, with a remount at t=100 s, starvation at
     * t=120 s gives a gap of 20,000 ms, which is under 30,000, so the call returns. Recovery in
     * checkStall and playChannel resets the cap.
     */
    private fun proactiveRemount(cause: String, starveMs: Long) {
        if (engineRestarting) return         // remontagem já em curso
        if (softRetryJob?.isActive == true) return // soft-retry em curso já tá tratando
        val now = SystemClock.elapsedRealtime()
        if (now - lastRemountMs < 30_000L) return  // piso anti-loop
        if (proactiveRemounts >= 2) {
            logHealth("clog", cause, downloadRate, bufferCount, uploadRate, starveMs, "cap_atingido")
            return
        }
        proactiveRemounts++
        lastRemountMs = now
        starveSinceMs = 0L // armado de novo só depois do remount
        logHealth("clog", cause, downloadRate, bufferCount, uploadRate, starveMs, "remontar")
        remountEngine("proactive-clog:$cause")
    }

    /**
     * A downward fling that is more vertical than horizontal opens the OSD; any other fling opens
     * the channel overlay. For example, deltaX=40 and deltaY=300 opens the OSD, while deltaY=-300
     * opens the overlay. It returns false while an overlay is showing, so the event falls through.
     */
    private fun handleFling(e1: MotionEvent?, e2: MotionEvent): Boolean {
        if (e1 == null) return false
        if (isVod) {
            if (!vodControls.isShowing) vodControls.show()
            return true
        }
        if (liveControls.isShowing || remoteControls.isVisible) return false

        val deltaX = e2.x - e1.x
        val deltaY = e2.y - e1.y
        if (abs(deltaY) > abs(deltaX) && deltaY > 0) {
            remoteControls.show(chid)
        } else {
            showOverlay()
        }
        return true
    }

    /**
     * In VOD it toggles the controls. In live it closes the OSD if that is open; otherwise it
     * opens the channel overlay, unless that overlay is already showing.
     */
    private fun handleSingleTap(): Boolean {
        if (isVod) {
            if (vodControls.isShowing) vodControls.hide() else vodControls.show()
            return true
        }
        if (liveControls.isShowing) return false
        if (remoteControls.isVisible) { remoteControls.hide(); return true }

        showOverlay()
        return true
    }

    /**
     * Emits one single-line JSON record under the tag P2P_HEALTH; playing is read live through
     * isPlaying.
     */
    private fun logHealth(event: String, cause: String, dl: Long, buf: Int, up: Long, starveMs: Long, action: String = "none") {
        Log.i(
            "P2P_HEALTH",
            """{"event":"$event","cause":"$cause","chid":$chid,"switchesSinceMount":$switchCount,"buffer":$buf,"download_rate":$dl,"upload_rate":$up,"starveMs":$starveMs,"everConnected":$everConnected,"playing":${isPlaying()},"proactiveRemounts":$proactiveRemounts,"action":"$action"}""",
        )
    }

    /**
     * Returns before saving when there is no next episode, so completion is recorded here only
     * when another episode follows.
     */
    private fun saveProgressAndPlayNext() {
        val nextEp = findNextEpisode() ?: return
        val duration = exoPlayer?.duration?.takeIf { it > 0 }
        // Salva progresso do episódio atual ao completar
        if (duration != null) {
            // vodSourceId is captured before playEpisode overwrites it, because the coroutine runs
            // after that change.
            val sourceId = vodSourceId
            lifecycleScope.launch {
                // Saving position equal to duration marks the episode fully watched, together with
                // the id of the episode that follows.
                vodRepository.saveProgress(chid, sourceId, duration, duration, nextEp.sourceId)
            }
        }
        playEpisode(nextEp)
    }

    /**
     * Returns null when the current sourceId is missing or is the last entry. For example, with
     * the list [a, b, c] and the current title b, the result is c.
     */
    private fun findNextEpisode(): VodEpisode? {
        val currentIndex = episodes.indexOfFirst { it.sourceId == vodSourceId }
        if (currentIndex >= 0 && currentIndex + 1 < episodes.size) {
            return episodes[currentIndex + 1]
        }
        return null
    }

    /**
     * Erro do IJKPlayer: tenta recarregar a fonte intacta no mesmo motor;
     * esgotadas as tentativas suaves, agenda o retry completo.
     */
    private fun handleEngineError(what: Int, extra: Int) {
        // VOD never uses IJK, since useIjk excludes it, so any error in that mode is ignored.
        if (isVod) return
        loading = false
        if (softRetryCount < 5 && currentUrl != null) {
            softRetryCount++
            Log.d("PlayerActivity", "ijk soft-retry $softRetryCount (motor intacto): $what/$extra")
            showLoading(getString(R.string.player_connecting))
            softRetryJob?.cancel()
            softRetryJob = lifecycleScope.launch {
                delay(1500)
                reloadSource()
            }
        } else {
            Log.d("PlayerActivity", "ijk soft-retry esgotado → restart completo do motor")
            softRetryJob?.cancel()
            softRetryCount = 0
            currentUrl = null
            scheduleRetry("ijk_error:$what/$extra")
        }
    }

    /**
     * Any URL containing ".m3u8" gets the HLS MIME type set explicitly; every other URL leaves
     * type inference to Media3.
     */
    private fun buildMediaItem(url: String): MediaItem =
        if (url.contains(".m3u8"))
            MediaItem.Builder().setUri(url).setMimeType("application/x-mpegURL").build()
        else
            MediaItem.fromUri(url)

    /**
     * A non-zero decoderMode picks IJK only for live playback and only when the library reports it
     * is available.
     */
    private fun useIjk(): Boolean = decoderMode != 0 && !isVod && IjkPlayer.isAvailable()

    /**
     * Receives touch events from onTouchEvent through gestureDetector.
     */
    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            return handleFling(e1, e2)
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            return handleSingleTap()
        }
    }

    /** Autentica, inicia a sessão do engine e toca o canal. */
    private fun loadSourceFromServer() {
        // Fails fast on a blank source. tvListener is registered before the session starts, so
        // engine callbacks land in this activity.
        val source = sourceUrl
        if (source.isNullOrBlank()) {
            showMessage(getString(R.string.player_no_source))
            return
        }
        showLoading(getString(R.string.player_connecting))
        TvEngine.externalListener = tvListener

        lifecycleScope.launch {
            // Obtém credenciais e service info
            val savedUsername = SessionPrefs.getSavedUsername(this@PlayerActivity)
            val savedPassword = SessionPrefs.getSavedPassword(this@PlayerActivity)
            // Logs in with the saved credentials. The service info from the result and the
            // username and password read from SessionStore afterwards must all be present.
            val result = authManager.login(savedUsername, savedPassword)

            val serviceInfo = result.getOrNull()?.service
            val freshAuthorizedPart = SessionStore.getPassword()
            val freshTokenUser = SessionStore.getUsername()

            if (serviceInfo == null || freshAuthorizedPart.isNullOrBlank() || freshTokenUser.isNullOrBlank()) {
                showMessage(getString(R.string.player_auth_failed))
                return@launch
            }

            // Inicia a sessão com os dados frescos
            val sessionStarted = TvEngine.startSession(
                this@PlayerActivity,
                serviceInfo,
                freshAuthorizedPart,
                freshTokenUser,
            )

            if (sessionStarted) {
                startPlayback()
            } else {
                showMessage(getString(R.string.player_session_failed))
            }
        }
    }

    /**
     * Uses the first source with a non-blank address. It resets the whole retry ladder for the new
     * channel, and it stops the current stream and the stall watch before startPlayback.
     */
    private fun playChannel(channel: Channel) {
        val streamUrl = channel.sources?.firstOrNull { !it.address.isNullOrBlank() }?.address
        if (streamUrl.isNullOrBlank()) {
            liveControls.dismiss()
            showMessage(getString(R.string.player_no_source))
            return
        }
        chid = channel.chid
        firstFrameShown = false // o novo canal ainda não mostrou 1º quadro
        channelName = channel.displayName
        binding.bufferingText.text = channelName
        // The buffering title stays hidden while the OSD is visible.
        binding.bufferingText.visibility = if (remoteControls.isVisible) android.view.View.GONE else android.view.View.VISIBLE
        sourceUrl = streamUrl
        loading = false
        retryCount = 0
        attemptCount = 0
        everConnected = false
        selfHealed = false
        lastErrorCode = null
        currentUrl = null
        retryJob?.cancel()
        softRetryJob?.cancel()
        softRetryCount = 0
        firstDataArmed = false
        starveSinceMs = 0L
        proactiveRemounts = 0
        // This counter feeds only the health logs.
        switchCount++
        stallWatchJob?.cancel()
        TvEngine.stopStream()

        startPlayback()

    }

    /**
     * Does nothing on Hot. It clears any pending exit and passes null instead of a negative chid.
     */
    private fun showOverlay() {
        if (isHot) return
        lastBackTapMs = 0L
        liveControls.show(if (chid < 0) null else chid)
    }

    /**
     * The stamp is taken after the overlay opens, because the second BACK is handled through the
     * overlay branch.
     */
    private fun armBackExit() {
        showOverlay()
        lastBackTapMs = SystemClock.elapsedRealtime()
    }

    /** O chid é o canal atual ou uma variante dele? */
    private fun isCurrentChannel(otherChid: Int): Boolean {
        if (otherChid == chid) return true
        val variants = CatalogHolder.getCatalog()?.variantsByChid?.get(otherChid) ?: return false
        return variants.any { it.channel.chid == chid }
    }

    /** Recarrega a fonte atual no mesmo motor. */
    private fun reloadSource() {
        // Replays currentUrl in the running player without touching TvEngine; with no URL it
        // escalates to scheduleRetry.
        val uri = currentUrl
        if (uri == null) {
            scheduleRetry("soft_sem_url")
            return
        }
        hideLoading()
        if (useIjk()) ijkPlayer?.setSource(uri)
        else exoPlayer?.apply {
            setMediaItem(buildMediaItem(uri))
            prepare()
            playWhenReady = true
        }
    }

    /**
     * Requires sourceUrl. It saves the last channel when not on Hot and chid >= 0, then starts the
     * stream. If setSource has not run within 6 s (loading still false, connectPending still
     * true), the watchdog feeds the retry ladder; setSource cancels the watchdog.
     */
    private fun startPlayback() {
        val source = sourceUrl ?: return
        startJob?.cancel()
        Log.d("PlayerActivity", "start() com fonte: $source")
        if (!isHot) {
            if (chid >= 0) {
                LastChannelPreferences.save(this, chid)
            }
        }
        showLoading(getString(R.string.player_connecting))
        connectPending = true
        connectWatchdog?.cancel()
        connectWatchdog = lifecycleScope.launch {
            delay(6_000)
            if (!loading && connectPending) {
                Log.w("PlayerActivity", "sem conexão em 6000ms — aí sim, retry")
                scheduleRetry("timeout_conexao")
            }
        }
        TvEngine.startStream(source)
    }

    /** O engine entregou a URL do stream: zera a escada de retries e toca. */
    private fun setSource(url: String) {
        // Marks the channel connected and clears the ladder. From now on everConnected routes
        // scheduleRetry to reloadSource, disables self-heal and the 15-attempt final error, and
        // lets checkStall act.
        loading = true
        connectPending = false
        connectWatchdog?.cancel()
        everConnected = true
        retryCount = 0
        softRetryCount = 0
        attemptCount = 0
        selfHealed = false
        engineRestarting = false
        retryJob?.cancel()
        softRetryJob?.cancel()
        startJob?.cancel()
        firstFrameShown = false
        // Playback starts first, then the stall watch, whose clock starts at this moment.
        playUrl(url)
        startStallWatch()
        // Reports the channel name to the tracker, or null on Hot.
        ScreenTracker.setPlayerSource(if (!isHot) channelName else null)
    }

    private fun playUrl(url: String) {
        // Skips a URL that is already playing, so a repeat does not restart playback. Otherwise it
        // records the URL so soft reloads can reuse it.
        if (url == currentUrl && isPlaying()) return
        currentUrl = url
        hideLoading()
        if (useIjk()) ijkPlayer?.setSource(url)
        else exoPlayer?.apply {
            setMediaItem(buildMediaItem(url))
            prepare()
            playWhenReady = true
        }
    }

    /** Primeiro quadro renderizado: esconde o carregamento. */
    private fun onFirstFrame() {
        // Reached from both Media3 and IJK. The log fires once per channel, because playChannel
        // and setSource clear firstFrameShown.
        if (!firstFrameShown) {
            Log.i("PlayerActivity", "1º quadro renderizado ($currentUrl)")
        }
        firstFrameShown = true
        softRetryCount = 0 // só o 1º quadro REAL zera o contador (ijk e Media3)
        binding.loadingPanel.visibility = android.view.View.GONE
        binding.bufferingText.visibility = android.view.View.GONE
    }

    /**
     * Asks whichever engine useIjk selects; a null player counts as not playing.
     */
    private fun isPlaying(): Boolean = useIjk().let {
        if (it) ijkPlayer?.isPlaying == true else exoPlayer?.isPlaying == true
    }

    /**
     * Runs on each onInfo and on each 1 s tick. The stream is starving when the rate is 0 with a
     * buffer of 5 or less, or when onInfo has been silent for 6 s or more. For example, dl=0 and
     * b=3 at t=0 starts the clock, and at t=6000 ms the remount is requested. Silence requests it
     * at once, while healthy data clears the clock and the remount cap.
     */
    private fun checkStall() {
        if (isVod || !firstDataArmed || !everConnected || engineRestarting) return
        val now = SystemClock.elapsedRealtime()
        val dataSilence = now - lastDataMs
        val zeroDownload = downloadRate == 0L && bufferCount <= 5
        // Sem onInfo há 6s ou mais
        val frozenInfo = dataSilence >= 6_000L
        val isStarving = zeroDownload || frozenInfo
        if (!isStarving) {
            starveSinceMs = 0L
            proactiveRemounts = 0 // streamou de novo: zera a ficha
            return
        }
        if (starveSinceMs == 0L) {
            starveSinceMs = now
            logHealth("watch", if (frozenInfo) "info_silence" else "starve", downloadRate, bufferCount, uploadRate, 0, "detectado")
        }
        val starveMs = now - starveSinceMs
        if (starveMs >= 6_000L || frozenInfo) proactiveRemount(if (frozenInfo) "info_silence" else "starve", starveMs)
    }

    /**
     * Sets engineRestarting first, so scheduleRetry and checkStall stand down. It then waits for
     * the session release callback before logging in again. Both outcomes clear the flag; success
     * resets the attempt counters and replays the channel, while failure shows the final error.
     */
    private fun remountEngine(cause: String) {
        engineRestarting = true
        Log.w("PlayerActivity", "remontando o motor ($cause)")
        switchCount = 0
        firstDataArmed = false
        starveSinceMs = 0L
        retryJob?.cancel()
        softRetryJob?.cancel()
        TvEngine.stopStream()
        showLoading(getString(R.string.player_connecting))

        lifecycleScope.launch {
            // espera o motor terminar de desligar
            val engineStopped = CompletableDeferred<Unit>()
            TvEngine.releaseSession { engineStopped.complete(Unit) }
            engineStopped.await()

            val savedUsername = SessionPrefs.getSavedUsername(this@PlayerActivity)
            val savedPassword = SessionPrefs.getSavedPassword(this@PlayerActivity)
            val result = authManager.login(savedUsername, savedPassword)

            val serviceInfo = result.getOrNull()?.service
            val freshAuthorizedPart = SessionStore.getPassword()
            val freshTokenUser = SessionStore.getUsername()

            if (serviceInfo == null || freshAuthorizedPart.isNullOrBlank() || freshTokenUser.isNullOrBlank()) {
                engineRestarting = false
                showFinalError()
                return@launch
            }

            // Registered again because a new session is about to start.
            TvEngine.externalListener = tvListener
            val sessionStarted = TvEngine.startSession(
                this@PlayerActivity,
                serviceInfo,
                freshAuthorizedPart,
                freshTokenUser,
            )

            if (sessionStarted) {
                engineRestarting = false
                attemptCount = 0
                retryCount = 0
                loading = false
                Log.d("PlayerActivity", "motor remontado — tocando o canal")
                startPlayback()
            } else {
                engineRestarting = false
                showFinalError()
            }
        }
    }

    /**
     * Retry com escada: self-heal na primeira falha de um canal que nunca
     * conectou, erro final após 15 tentativas sem conectar, failover para
     * outra variante em -104 ou a partir do 3º retry; senão, tenta de novo
     * em 2,5s.
     */
    private fun scheduleRetry(reason: String) {
        // Traced for a channel that never connects: the first failure remounts the engine. After
        // that, failures one and two retry in 2.5 s, and the third, or any failure containing
        // -104, tries failover, which resets retryCount but not attemptCount. attemptCount keeps
        // rising across variants until it reaches 15 and the final error appears.
        extractErrno(reason)?.let { lastErrorCode = it } // guarda o errno pro erro final
        if (engineRestarting) return                    // remontagem em curso absorve o retry
        // VOD gives up once six retries have been counted.
        if (isVod && retryCount >= 6) {
            showMessage(getString(R.string.player_playback_failed))
            return
        }
        retryCount++
        if (!isVod) {
            attemptCount++
            if (!everConnected && !selfHealed && attemptCount >= 1) {
                selfHeal()
                return
            }
            if (!everConnected && attemptCount >= 15) {
                Log.w("PlayerActivity", "canal não abriu nem após remontar o motor — erro: $lastErrorCode")
                showFinalError()
                return
            }
            if ((reason.contains("-104") || retryCount >= 3) && tryFailover()) return
        }
        Log.d("PlayerActivity", "retry $retryCount em 2500ms (motivo: $reason)")
        showLoading(getString(R.string.player_connecting))
        retryJob?.cancel()
        retryJob = lifecycleScope.launch {
            delay(2_500)
            // The wait is skipped if setSource has already connected in the meantime.
            if (loading) return@launch
            // A channel that has connected replays the same URL; one that has never connected asks
            // the engine again.
            if (everConnected) {
                reloadSource()   // recuperação leve NO MESMO motor
            } else {
                startPlayback()
            }
        }
    }

    /** Troca para a próxima variante do canal que tenha fonte. */
    private fun tryFailover(): Boolean {
        // Looks up the variants keyed by the current chid and needs at least two. It scans forward
        // from the current index (0 if not found) with wrap-around and never picks the current
        // index. For example, with three variants and current index 2, it tries 0 and then 1.
        val variants = CatalogHolder.getCatalog()?.variantsByChid?.get(chid) ?: return false
        if (variants.size < 2) return false
        val currentIndex = variants.indexOfFirst { it.channel.chid == chid }.coerceAtLeast(0)
        for (step in 1 until variants.size) {
            val channel = variants[(currentIndex + step) % variants.size].channel
            val streamUrl = channel.sources?.firstOrNull { !it.address.isNullOrBlank() }?.address
            if (!streamUrl.isNullOrBlank()) {
                Log.d("PlayerActivity", "auto-failover → ${channel.displayName} (chid ${channel.chid})")
                chid = channel.chid
                channelName = channel.displayName
                binding.bufferingText.text = channelName
                binding.bufferingText.visibility = if (remoteControls.isVisible) android.view.View.GONE else android.view.View.VISIBLE
                sourceUrl = streamUrl
                loading = false
                retryCount = 0
                softRetryCount = 0
                currentUrl = null
                retryJob?.cancel()
                softRetryJob?.cancel()
                TvEngine.stopStream()
                startPlayback()
                return true
            }
        }
        return false
    }

    /**
     * The flag is set before remounting, so only one self-heal runs per channel until playChannel
     * or onResume clears it.
     */
    private fun selfHeal() {
        selfHealed = true
        remountEngine("self-heal — nenhuma qualidade abriu")
    }

    /**
     * Errno -104 on a channel the catalog marks as PPV shows the PPV panel. Everything else shows
     * the generic panel, with the code line only when a code is known.
     */
    private fun showFinalError() {
        val code = lastErrorCode
        val isPpv = code == "-104" && CatalogHolder.getCatalog()?.findChannel(chid)
            ?.let { ChannelCatalog.isPpvChannel(it) } == true
        if (isPpv) {
            showPpvError()
            return
        }
        showError(
            background = R.drawable.bg_error,
            icon = R.drawable.ic_error,
            message = getString(R.string.player_channel_error),
            retryText = (code
                ?.let { getString(R.string.player_error_code, it) }),
        )
    }

    /**
     * For example, {"errno":"-104"} yields "-104", and "timeout -110" yields "-110" through the
     * fallback. An errno of "0" and text with no match both give null.
     */
    private fun extractErrno(reason: String): String? {
        // errno em string ou int; senão, um código -NN/-NNN solto no texto
        val code = Regex("\"errno\"\\s*:\\s*\"?(-?\\d+)").find(reason)?.groupValues?.get(1)
            ?: Regex("(-\\d{2,3})").find(reason)?.groupValues?.get(1)
        return code?.takeIf { it != "0" }
    }

    private fun showMessage(message: String) {
        showError(R.drawable.bg_error, R.drawable.ic_error, message, null)
    }

    private fun showPpvError() {
        showError(R.drawable.bg_ppv, R.drawable.ic_ppv, getString(R.string.player_ppv_title),
            getString(R.string.player_ppv_message))
    }

    /**
     * Shows the spinner, with the message set only as its content description, and hides any error
     * panel through hideLoading.
     */
    private fun showLoading(message: String) {
        binding.loadingPanel.visibility = android.view.View.VISIBLE
        binding.loadingSpinner.contentDescription = message
        hideLoading()
    }

    /**
     * Hides the loading panel. The retry line appears only when its text is non-blank.
     */
    private fun showError(background: Int, icon: Int, message: String, retryText: String?) {
        binding.loadingPanel.visibility = android.view.View.GONE
        binding.errorPanel.background = ContextCompat.getDrawable(this, background)
        binding.errorIcon.setImageResource(icon)
        binding.errorText.text = message
        binding.retryText.text = retryText
        binding.retryText.visibility = if (retryText.isNullOrBlank()) android.view.View.GONE else android.view.View.VISIBLE
        binding.errorPanel.visibility = android.view.View.VISIBLE
    }

    /**
     * Every 5 s it saves position and duration, but only once Media3 reports a positive duration;
     * Media3 reports a negative unset value until it knows the length.
     */
    private fun startProgressSaver() {
        progressJob?.cancel()
        progressJob = lifecycleScope.launch {
            while (true) {
                delay(5_000) // salva a cada 5s
                val player = exoPlayer
                val duration = player?.duration ?: 0L
                if (player != null && duration > 0) {
                    vodRepository.saveProgress(
                        chid,
                        vodSourceId,
                        player.currentPosition,
                        duration,
                        findNextEpisode()?.sourceId,
                    )
                }
            }
        }
    }

    /**
     * Seeking before prepare makes playback begin at the resume point; playEpisode sets resumeMs
     * to 0 so the next episode starts at the beginning. It also restarts the progress saver.
     */
    private fun startVod() {
        val source = sourceUrl
        if (source.isNullOrBlank()) {
            showMessage(getString(R.string.player_no_source))
            return
        }
        binding.bufferingText.visibility = android.view.View.VISIBLE
        showLoading(getString(R.string.player_connecting))

        exoPlayer?.apply {
            setMediaItem(MediaItem.fromUri(source))
            if (resumeMs > 0) seekTo(resumeMs)
            prepare()
            playWhenReady = true
        }

        ScreenTracker.setPlayerSource(if (!isHot) channelName else null)
        startProgressSaver()
    }

    /**
     * Reloaded on every episode change, so the controls mark the current sourceId.
     */
    private fun loadEpisodeList() {
        lifecycleScope.launch {
            val seasons = vodRepository.seasons(chid)
            episodes = seasons.flatMap { it.episodes }
            vodControls.setEpisodes(episodes, vodSourceId)
        }
    }

    /**
     * Hides the controls, then switches sourceUrl, vodSourceId and the title to the episode before
     * startVod reads them.
     */
    private fun playEpisode(episode: VodEpisode) {
        vodControls.hide()
        sourceUrl = episode.address
        vodSourceId = episode.sourceId
        resumeMs = 0L

        val epName = episode.epName?.takeIf { it.isNotBlank() } ?: episode.label
        channelName = epName
        binding.bufferingText.text = epName
        vodControls.setTitle(epName)

        startVod()
        loadEpisodeList()
    }

    /**
     * Cancels the coroutine jobs, then saves the final VOD position through saveProgressAsync
     * rather than in lifecycleScope, which is cancelled at destroy. Live mode detaches the engine
     * listener before stopping the stream, and both players are released and set to null.
     */
    override fun onDestroy() {
        super.onDestroy()
        retryJob?.cancel()
        softRetryJob?.cancel()
        startJob?.cancel()
        progressJob?.cancel()
        stallWatchJob?.cancel()
        if (isVod) {
            vodControls.hide()
            val player = exoPlayer
            val duration = player?.duration ?: 0L
            if (player != null && duration > 0) {
                val nextEp = findNextEpisode()
                vodRepository.saveProgressAsync(
                    chid,
                    vodSourceId,
                    player.currentPosition,
                    duration,
                    nextEp?.sourceId,
                )
            }
        } else {
            TvEngine.externalListener = null
            TvEngine.stopStream()
        }
        exoPlayer?.release()
        exoPlayer = null
        ijkPlayer?.release()
        ijkPlayer = null
    }

    /**
     * VOD remembers whether the title was playing, so onResume restarts it only in that case. Live
     * always marks the channel for a full restart.
     */
    override fun onPause() {
        super.onPause()
        // Live: pausa os decoders; retry, soft-retry e stall-watch morrem. VOD: pausa o título
        // que tocava, e onResume o retoma.
        if (isVod) {
            pausedByHome = exoPlayer?.playWhenReady == true
            exoPlayer?.pause()
        } else {
            exoPlayer?.pause()
            ijkPlayer?.pause()
            retryJob?.cancel()
            softRetryJob?.cancel()
            stallWatchJob?.cancel()
            pausedByHome = true
        }
    }

    /**
     * Live restarts from scratch: the ladder is reset, the stream is stopped and startPlayback
     * runs again. The first resume after onCreate does nothing, because pausedByHome is still
     * false.
     */
    override fun onResume() {
        super.onResume()
        if (isVod && pausedByHome) {
            pausedByHome = false
            exoPlayer?.play()
        }
        // Voltou da Home no live: para o stream e recomeça o canal do zero.
        if (!isVod && pausedByHome) {
            pausedByHome = false
            Log.d("PlayerActivity", "voltou da Home: recomeçando o canal pra não ficar preso")
            loading = false
            retryCount = 0
            softRetryCount = 0
            selfHealed = false
            currentUrl = null
            TvEngine.stopStream()
            startPlayback()
        }
    }

    /**
     * Gestures are checked first; unconsumed events go to the default handler.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (gestureDetector.onTouchEvent(ev)) return true
        return super.onTouchEvent(ev)
    }
}
