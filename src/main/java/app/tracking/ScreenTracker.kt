/*
 * Tracks the screen being shown and an optional player source, and reports both as presence beats
 * for the saved user. setScreen records the application context once, starts a single 30-second
 * heartbeat loop and sends a beat at once. No beat is sent until a context exists and a non-blank
 * username is saved.
 */
package app.tracking

import android.content.Context
import app.device.DeviceRepository
import app.device.SessionPrefs
import kotlin.jvm.Volatile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Holds track of the current screen user is viewing and refreshes online status periodically.
 */
object ScreenTracker {

    private val session = DeviceRepository()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var refreshJob: Job? = null
    private var appContext: Context? = null

    /**
     * Current screen key, e.g. HOME. Player screens contain "PLAYER".
     */
    @Volatile
    private var currentScreen: String = "HOME"

    @Volatile
    private var playerSource: String? = null

    private const val HEARTBEAT_INTERVAL_MS = 30_000L
    private const val APP_VERSION = "0.9.21"

    /**
     * Sets the current screen, starts the heartbeat loop and sends a presence beat.
     */
    fun setScreen(context: Context, screen: String) {
        if (appContext == null) appContext = context.applicationContext
        currentScreen = screen
        // Leaving a player screen clears the source, so a later beat never reports a stale one.
        if (!screen.contains("PLAYER")) playerSource = null
        startHeartbeatLoop()
        sendSessionStart()
    }

    fun setPlayerSource(source: String?) {
        // Null, empty or blank input becomes null, and longer values are cut to their first 255
        // characters.
        playerSource = source.orEmpty().take(255).ifBlank { null }
        sendSessionStart()
    }


    private fun startHeartbeatLoop() {
        // Repeated setScreen calls share one loop, and a new loop starts only once the old job has
        // ended.
        if (refreshJob?.isActive == true) return
        refreshJob = scope.launch {
            while (isActive) {
                // The delay comes first, so the first periodic beat is 30 s after start.
                delay(HEARTBEAT_INTERVAL_MS)
                sendSessionStart()
            }
        }
    }


    private fun sendSessionStart() {
        val context = appContext ?: return
        val user = SessionPrefs.getSavedUsername(context)?.takeIf { it.isNotBlank() } ?: return
        // Snapshotted before launch, so the beat reports state at call time, not a later setScreen
        // value.
        val screen = currentScreen
        val source = playerSource
        scope.launch {
            session.sendPresenceBeat(
                context = context,
                username = user,
                currentScreen = screen,
                sourceUrl = source,
                appVersion = APP_VERSION,
            )
        }
    }
}
