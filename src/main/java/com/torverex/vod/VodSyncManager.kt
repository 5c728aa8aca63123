package com.torverex.vod

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

/**
 * Centraliza o sync de VOD: uma execução em voo gera [Deferred] compartilhado
 * entre as chamadas.
 */
object VodSyncManager {

    private const val PREFS = "vod_sync"
    private const val KEY_FIRST_SYNC_DONE = "first_sync_done"
    private const val KEY_VOD_CACHE_VER = "vod_cache_version"

    fun interface SyncListener {
        /** Chamado na thread principal quando o sync de VOD termina com sucesso. */
        fun onVodSyncCompleted()
    }

    /**
     * SupervisorJob keeps the scope alive after a failed run, so later calls can still start a
     * sync.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val mainHandler = Handler(Looper.getMainLooper())
    private val listeners = CopyOnWriteArraySet<SyncListener>()

    @Volatile
    private var inFlight: Deferred<Result<Int>>? = null

    @Volatile
    var syncing = false
        private set

    fun addListener(listener: SyncListener): Boolean = listeners.add(listener)

    fun removeListener(listener: SyncListener): Boolean = listeners.remove(listener)

    private fun prefs(context: Context) =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun hasCompletedFullSync(context: Context): Boolean =
        prefs(context).getBoolean(KEY_FIRST_SYNC_DONE, false)

    /**
     * Compara `cacheVersion` com o último valor gravado e indica se deve forçar o refresh do VOD.
     * Quando ainda não há valor gravado, grava `cacheVersion` e retorna `false`.
     * Quando `null`/blank retorna `false` (sem mudança).
     */
    fun shouldForceVodRefresh(context: Context, cacheVersion: String?): Boolean {
        if (cacheVersion.isNullOrBlank()) return false
        val p = prefs(context)
        val stored = p.getString(KEY_VOD_CACHE_VER, null)
        // The first value seen becomes the baseline and does not trigger a refresh.
        if (stored == null) {
            p.edit().putString(KEY_VOD_CACHE_VER, cacheVersion).apply()
            return false
        }
        return stored != cacheVersion
    }

    /** `cacheVersion` é gravado só quando o sync termina com sucesso. */
    fun prefetch(
        context: Context,
        vodUrl: String,
        token: String,
        vodDbUrl: String? = null,
        cacheVersion: String? = null,
    ) {
        val pending = inFlight
        // Only an active run is joined; a finished or failed one is replaced by a new start.
        if (pending != null && pending.isActive) return
        start(context, vodUrl, token, vodDbUrl, cacheVersion)
    }

    suspend fun await(
        context: Context,
        vodUrl: String,
        token: String,
        vodDbUrl: String? = null,
        cacheVersion: String? = null,
    ): Result<Int> {
        val pending = inFlight
        // Only an active run is joined; after a finished or failed one a new sync starts.
        val deferred = if (pending != null && pending.isActive) {
            pending
        } else {
            start(context, vodUrl, token, vodDbUrl, cacheVersion)
        }
        // Exceptions from the run, including cancellation, come back as a failed Result instead of
        // being thrown.
        return runCatching { deferred.await() }.getOrElse { Result.failure(it) }
    }

    private fun start(
        context: Context,
        vodUrl: String,
        token: String,
        vodDbUrl: String?,
        cacheVersion: String?,
    ): Deferred<Result<Int>> {
        val app = context.applicationContext
        // Cleared in finally, so it returns to false even when the sync throws.
        syncing = true
        val deferred = scope.async {
            try {
                val repo = VodRepository(app)
                // Tenta o db pronto; se falhar ou não houver, cai no sync JSON (com uma nova tentativa).
                val ok = when {
                    !vodDbUrl.isNullOrBlank() && repo.syncFromPrebuiltDb(vodDbUrl, token).isSuccess -> true
                    else -> {
                        // JSON sync is tried at most twice.
                        var r = repo.forceSync(vodUrl, token)
                        if (r.isFailure) {
                            r = repo.forceSync(vodUrl, token)
                        }
                        r.isSuccess
                    }
                }
                if (ok) {
                    val editor = prefs(app).edit().putBoolean(KEY_FIRST_SYNC_DONE, true)
                    // Stored only on success, so after a failure the refresh check still reports a
                    // change.
                    if (!cacheVersion.isNullOrBlank()) {
                        editor.putString(KEY_VOD_CACHE_VER, cacheVersion)
                    }
                    editor.apply()
                    // Listeners run on the main thread; each call is wrapped so one throwing
                    // listener does not stop the rest.
                    mainHandler.post {
                        listeners.forEach { listener ->
                            runCatching { listener.onVodSyncCompleted() }
                        }
                    }
                    // The count is always 0 here.
                    Result.success(0)
                } else {
                    Result.failure(IllegalStateException("sync de VOD falhou (db pronto e JSON)"))
                }
            } finally {
                syncing = false
            }
        }
        inFlight = deferred
        return deferred
    }
}
