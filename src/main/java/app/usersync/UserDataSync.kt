package app.usersync

import android.content.Context
import android.util.Log
import app.device.DeviceIdProvider
import app.device.SessionPrefs
import com.torverex.channels.FavoritesPreferences
import com.torverex.sync.UserDataRequest
import com.torverex.vod.PlaybackProgressEntity
import com.torverex.vod.VodDatabase
import com.torverex.vod.VodFavoritesPreferences
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Sincroniza, por conta, o que a pessoa assiste, os canais favoritos e os
 * filmes/séries favoritos com o servidor. Cada item leva um carimbo `at`.
 *
 * - launchPush() agenda um envio ("put") do estado local depois de uns segundos.
 * - syncNow() baixa do servidor ("get"), mescla no aparelho e depois envia.
 *
 * Nunca quebra o app: se a API estiver fora ou a assinatura não for aceita,
 * registra um aviso e segue usando o que está no aparelho.
 */
object UserDataSync {

    /**
     * SupervisorJob keeps the scope usable after one launched push fails.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Serializes pushes and full syncs so a push never reads the store while a merge is half
     * applied.
     */
    private val mutex = Mutex()
    /** Job do push agendado; novas mudanças cancelam o anterior e reagendam. */
    private var syncJob: kotlinx.coroutines.Job? = null

    /** Pega só os mapas de uma lista genérica (como o servidor manda); null se não houver nenhum. */
    private fun Any?.toMapList(): List<Map<*, *>>? =
        (this as? List<*>)?.mapNotNull { it as? Map<*, *> }.takeUnless { it.isNullOrEmpty() }

    /**
     * Accepts any Number, so integer and floating values both convert; anything else gives null.
     */
    private fun Any?.toDouble1(): Double? = (this as? Number)?.toDouble()

    /** Mescla favoritos do servidor no store local. */
    private fun mergeFavorites(store: FavoritesStore, rawList: Any?, label: String) {
        val list = rawList.toMapList() ?: return
        val server = list.mapNotNull { m ->
            val chid = m["c"].toDouble1() ?: return@mapNotNull null
            FavoritesStore.Entry(
                chid = chid.toInt(),
                on = m["on"] == true,
                at = m["at"].toDouble1()?.toLong() ?: 0L,
            )
        }
        if (store.merge(server)) {
            Log.i("UserDataSync", "favoritos de $label atualizados pelo servidor")
        }
    }

    /** Traz o "Continuar assistindo" do servidor e aplica só o que está mais novo. */
    private suspend fun mergeProgress(context: Context, rawList: Any?) {
        val list = rawList.toMapList() ?: return
        val dao = VodDatabase.getInstance(context).vodDao()
        val local = dao.getAllRecent().associateBy { it.sourceId }
        var applied = 0
        for (item in list) {
            val sourceId = item["s"].toDouble1()?.toInt() ?: continue
            val serverAt = item["at"].toDouble1()?.toLong() ?: 0L
            // Ties keep the local row. A missing local row counts as -1, so a server item stamped
            // 0 is still applied. Local 5000 vs server 5000 is skipped; server 5001 wins.
            if ((local[sourceId]?.updatedAt ?: -1L) >= serverAt) continue
            dao.upsertProgress(
                PlaybackProgressEntity(
                    sourceId = sourceId,
                    chid = item["c"].toDouble1()?.toInt() ?: continue,
                    positionMs = item["p"].toDouble1()?.toLong() ?: 0L,
                    durationMs = item["d"].toDouble1()?.toLong() ?: 0L,
                    updatedAt = serverAt,
                )
            )
            applied++
        }
        if (applied > 0) {
            Log.i("UserDataSync", "continuar assistindo: $applied item(s) vieram do servidor")
        }
    }

    /**
     * Envia ao servidor o progresso do aparelho ("progress") e os favoritos
     * de canais ("ch_fav") e de VOD ("vod_fav").
     */
    private suspend fun pushToServer(context: Context, userToken: String) {
        val dao = VodDatabase.getInstance(context).vodDao()
        // Sends the whole recent list each time, not just what changed.
        val progress = dao.getAllRecent().map { p ->
            mapOf("s" to p.sourceId, "c" to p.chid, "p" to p.positionMs, "d" to p.durationMs, "at" to p.updatedAt)
        }
        val channelFav = FavoritesPreferences.store(context).load()
            .map { mapOf("c" to it.chid, "on" to it.on, "at" to it.at) }
        val vodFav = VodFavoritesPreferences.store(context).load()
            .map { mapOf("c" to it.chid, "on" to it.on, "at" to it.at) }

        // Nada no aparelho → evita mandar pacote vazio ao servidor.
        if (progress.isEmpty() && channelFav.isEmpty() && vodFav.isEmpty()) return

        val api = SyncApi.instance()
        // Only data is replaced; token, signature and device id come from buildRequest.
        val req = buildRequest(context, userToken, "put").copy(
            kinds = mapOf("progress" to progress, "ch_fav" to channelFav, "vod_fav" to vodFav)
        )
        val stored = api.putUserData(request = req)
        if (stored.ok) {
            Log.i(
                "UserDataSync",
                "salvo no servidor: ${progress.size} em andamento, " +
                    "${channelFav.size} canais, ${vodFav.size} vod"
            )
        } else {
            Log.w("UserDataSync", "put recusado: ${stored.error}")
        }
    }

    private fun buildRequest(context: Context, userToken: String, action: String): UserDataRequest {
        // The signed message joins token and action, e.g. "ana|get" vs "ana|put", so a get
        // signature never matches a put.
        val sig = hmacSha256(userToken + "|" + action)
        val deviceId = DeviceIdProvider.getDeviceId(context)
        return UserDataRequest(userToken, sig, "torverex", deviceId)
    }

    /** HMAC-SHA256(key = app_key, message = token|action), em hexadecimal. */
    private fun hmacSha256(message: String): String =
        Mac.getInstance("HmacSHA256")
            .apply { init(SecretKeySpec("YOUR_APP_KEY".toByteArray(), "HmacSHA256")) }
            .doFinal(message.toByteArray())
            .joinToString("") { "%02x".format(it) }

    /**
     * Agenda o envio do estado local ao servidor depois de alguns segundos.
     * Se a chamada falhar, registra um aviso e continua usando os dados locais.
     */
    fun launchPush(context: Context) {
        // Only the application context is kept in the delayed job.
        val appContext = context.applicationContext
        // Cancela o push pendente e reagenda: só o último estado local vale.
        syncJob?.cancel()
        syncJob = scope.launch {
            delay(4_000) // junta mudanças seguidas
            // The token is read after the delay, so a logout during the wait skips the push.
            val userToken = SessionPrefs.getSavedUsername(appContext) ?: return@launch
            mutex.withLock {
                // Errors are caught here so they never reach the scope uncaught; the lock is
                // released either way.
                runCatching { pushToServer(appContext, userToken) }
                    .onFailure { Log.w("UserDataSync", "push falhou", it) }
            }
        }
    }

    /**
     * Sincronização completa: baixa do servidor, mescla no aparelho e depois
     * envia o estado mesclado. Falhas só geram aviso.
     */
    suspend fun syncNow(context: Context) {
        val userToken = SessionPrefs.getSavedUsername(context) ?: return
        mutex.withLock {
            runCatching {
                val api = SyncApi.instance()
                val got = api.getUserData(request = buildRequest(context, userToken, "get"))
                if (!got.ok) {
                    Log.w("UserDataSync", "get recusado: ${got.error}")
                    // Leaves only the pull block; the push below still runs with the local state.
                    return@runCatching
                }
                // No kinds map means every block is absent and nothing is merged.
                val kinds = got.kinds ?: emptyMap()
                // bloco ausente = nada a mesclar
                mergeProgress(context, kinds["progress"]?.data)
                mergeFavorites(FavoritesPreferences.store(context), kinds["ch_fav"]?.data, "canais")
                mergeFavorites(VodFavoritesPreferences.store(context), kinds["vod_fav"]?.data, "vod")
            }.onFailure { Log.w("UserDataSync", "pull falhou (segue com o local)", it) }
            // Push sempre, já com os dados do servidor mesclados.
            runCatching { pushToServer(context, userToken) }
                .onFailure { Log.w("UserDataSync", "push pós-mescla falhou", it) }
        }
    }
}
