/*
 * Wraps the TVCore singleton in one session shared by all callers. startSession sets the user's
 * credentials when the user changes, starts init and run once on a daemon thread, and suspends
 * until sessionJob settles or 25 s pass. The private listener passes every callback on to
 * externalListener; onInited completes sessionJob and onQuit fires releaseCallback. releaseSession
 * asks the core to quit, then resets state on onQuit or after 1500 ms, whichever comes first.
 */
package app.tv.engine

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.security.SecurityGuard
import com.torverex.network.AuthService
import com.tvbus.engine.TVCore
import com.tvbus.engine.TVListener
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.atomic.AtomicBoolean

object TvEngine {

    private const val LOG_TAG = "TVCoreEngine"

    /**
     * Receives every callback after the internal handling has run.
     */
    var externalListener: TVListener? = null

    @Volatile
    private var releaseCallback: (() -> Unit)? = null

    private val listener = object : TVListener {
        override fun onInfo(payload: String?) { externalListener?.onInfo(payload) }
        override fun onInited(result: String?) {
            // Completing the deferred wakes every startSession call suspended in await; the check
            // leaves an already settled result, such as false from a failed init, unchanged.
            if (!sessionJob.isCompleted) sessionJob.complete(true)
            externalListener?.onInited(result)
        }
        override fun onPrepared(result: String?) { externalListener?.onPrepared(result) }
        override fun onQuit(result: String?) {
            // releaseCallback is non-null only between releaseSession and its first firing.
            releaseCallback?.invoke()
            externalListener?.onQuit(result)
        }
        override fun onStart(result: String?) { externalListener?.onStart(result) }
        override fun onStop(result: String?) { externalListener?.onStop(result) }
    }

    /**
     * Set before the init thread starts, so a second startSession during init spawns no second
     * thread and waits on the same deferred.
     */
    private var started  : Boolean = false
    private var currentUser: String? = null

    private var sessionJob: CompletableDeferred<Boolean> = CompletableDeferred()

    suspend fun startSession(
        context: Context, auth: AuthService, username: String, password: String
    ): Boolean {
        val core = TVCore.getInstance() ?: return false

        // Setup runs only when the username changes, so calling again with the same user and a new
        // password keeps the earlier password.
        if (currentUser != username) {
            auth.authUrlSdk?.let { core.setAuthUrl(it) }
            auth.domainSuffix?.let { core.setDomainSuffix(it) }
            core.setUsername(username)
            core.setPassword(password)
            core.setOption("doh_url", "https://1.1.1.1/dns-query")
            core.setTVListener(listener)
            currentUser = username
            Log.i(LOG_TAG, "sessão configurada: authUrlSdk=${auth.authUrlSdk} domainSuffix=${auth.domainSuffix} usuário=$username " + "doh=https://1.1.1.1/dns-query")
            // A completed result belongs to the previous user, so a fresh deferred makes this call
            // wait for the new user's init. A started engine runs init only once, so its result
            // stands for the new user too.
            if (sessionJob.isCompleted && !started) sessionJob = CompletableDeferred()
        }

        if (!started) {
            if (!SecurityGuard.isSignatureValid(context)) {
                // Verificação falhou: encerra o processo.
                android.os.Process.killProcess(android.os.Process.myPid())
                return false
            }
            started = true
            val appCtx = context.applicationContext
            Thread({
                core.setPlayPort(8902)
                core.setServPort(0)
                core.setRunningMode(1)
                val code = core.init(appCtx)
                Log.i(LOG_TAG, "init() = $code")
                when {
                    // run() is called only when init returns 0. Any other code completes the
                    // deferred with false, so waiting callers return false at once.
                    code == 0 -> Log.i(LOG_TAG, "run() retornou: ${core.run()}")
                    !sessionJob.isCompleted -> sessionJob.complete(false)
                }
            }, "TVCoreEngine-run").apply { isDaemon = true }.start()
            }

        // A timeout gives null and so false; the deferred stays pending, and a later call can
        // still await the same init.
        return withTimeoutOrNull(25000L) { sessionJob.await() }
            ?: false
    }

    fun extractStreamUrl(json: String?): String? {
        if (json.isNullOrBlank()) return null
        // A bare URL string is returned unchanged. Otherwise "hls" wins over "mpegts":
        // {"hls":"","mpegts":"u"} skips the blank hls and yields u.
        if (json.startsWith("http")) return json
        Regex("\"hls\"\\s*:\\s*\"([^\"]+)\"").find(json)
            ?.groups?.get(1)?.value?.takeIf(String::isNotBlank)?.let { return it }
        Regex("\"mpegts\"\\s*:\\s*\"([^\"]+)\"").find(json)
            ?.groups?.get(1)?.value?.takeIf(String::isNotBlank)?.let { return it }
        // Fallback takes the first http(s) URL, ending at a quote or whitespace.
        return Regex("(https?://[^\"\\s]+)").find(json)?.groups?.get(1)?.value
    }

    fun isRunning(): Boolean = started && sessionJob.isCompleted

    fun startStream(url: String) { TVCore.getInstance()?.start(url) }

    fun stopStream() { TVCore.getInstance()?.stop() }

    fun releaseSession(onReleased: () -> Unit) {
        val core = TVCore.getInstance()
        // With nothing to quit, the callback is still posted, so it always runs later on the main
        // thread.
        if (core == null || !started) { reset(); mainHandler.post(onReleased); return }
        val fired   = AtomicBoolean(false)
        // fire can come from both the onQuit post and the delayed post; compareAndSet lets only
        // the first reset state and call onReleased.
        val fire    = { if (fired.compareAndSet(false, true)) { releaseCallback = null; reset(); onReleased() } }
        releaseCallback = { mainHandler.post(fire) }
        Log.i(LOG_TAG, "releaseSession: quit() no broker (aguardando onQuit até 1500ms)")
        mainHandler.postDelayed(fire, 1500L)
        // runCatching swallows a failing quit, so the 1500 ms post still runs the release.
        Thread({ runCatching { core.quit() } }).apply { isDaemon = true; name = "tvcore-quit" }.start()
    }

    private fun reset() {
        started = false; currentUser = null
        // A settled deferred is replaced so the next startSession waits for a fresh init.
        if (sessionJob.isCompleted) sessionJob = CompletableDeferred()
    }

    private val mainHandler = Handler(Looper.getMainLooper())
}
