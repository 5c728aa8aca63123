package com.torverex.vod

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.SystemClock
import android.util.Log
import androidx.room.withTransaction
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.BufferedReader
import java.io.File
import java.io.FilterInputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.io.PushbackInputStream
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream

/**
 * Baixa o catálogo VOD do servidor e grava em Room (SQLite nativo).
 *
 * Dois caminhos:
 *   - sync():               NDJSON, parseado e inserido no Room
 *   - syncFromPrebuiltDb(): .vod.db pronto, trocado no Room
 *
 * Em ambos o gzip é opcional e detectado pelos magic bytes.
 */
class VodSyncService(context: Context) {

    /**
     * BATCH_SIZE limits items and MAX_SOURCE_BATCH limits sources per transaction. Either limit
     * triggers a flush.
     */
    companion object {
        private const val TAG = "VodSyncService"
        private const val BATCH_SIZE = 1000
        private const val MAX_SOURCE_BATCH = 4000

        /** Estimativa do tamanho em bytes do stream descomprimido (~400MB) —
         *  usado pra calcular % durante o stream. */
        private const val ESTIMATED_TOTAL_BYTES = 400L * 1024 * 1024

        /** Lock global contra syncs concorrentes. */
        private val syncMutex = Mutex()

        /** Primeira string entre aspas de um fragmento de array JSON. */
        private val JSON_STRING_REGEX = Regex("\"([^\"]+)\"")
    }

    private val db = VodDatabase.getInstance(context)
    private val appContext = context.applicationContext
    private val gson = Gson()
    /**
     * readTimeout applies to each read, not to the whole download.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(180, TimeUnit.SECONDS)
        .addInterceptor(app.device.ServerUrlInterceptor.instance)
        .build()

    /**
     * Returns failure instead of throwing for HTTP errors, an empty body and any exception raised
     * while reading or writing. A run waits for any sync or syncFromPrebuiltDb in progress,
     * because both share syncMutex.
     */
    suspend fun sync(
        dbUrl: String,
        token: String,
        onProgress: ((Int) -> Unit)? = null,
    ): Result<Int> {
        // syncMutex.withLock evita 2 syncs concorrentes. Se um já
        // está rodando, esse aguarda o término e DEPOIS roda limpo.
        return syncMutex.withLock {
            // Runs on IO because execute(), readLine() and the database writes all block.
            withContext(Dispatchers.IO) {
                try {
                    val request = Request.Builder()
                        .url("$dbUrl?t=$token")
                        .build()

                    val resp = client.newCall(request).execute()
                    if (!resp.isSuccessful) {
                        resp.close()
                        return@withContext Result.failure(IllegalStateException("HTTP ${resp.code}"))
                    }

                    val body = resp.body ?: run {
                        resp.close()
                        return@withContext Result.failure(IllegalStateException("corpo vazio"))
                    }

                    // Token novo invalida tudo (book_id mudou). Limpa antes do novo insert.
                    val freshDb = db.vodDao().getMeta("book_id") != token
                    if (freshDb) {
                        db.vodDao().clearAll()
                    }

                    val itemBatch = ArrayList<VodItemEntity>(BATCH_SIZE)
                    val sourceBatch = ArrayList<VodSourceEntity>(MAX_SOURCE_BATCH)
                    val chidsInBatch = ArrayList<Int>(BATCH_SIZE)
                    var keptCount = 0
                    var totalSeen = 0
                    // Every item this run writes carries this version; older ones are dropped at the end.
                    val syncVersion = System.currentTimeMillis()

                    // Grava o lote numa transação:
                    // - Sync incremental (freshDb=false): apaga sources antigas destes vod_items
                    //   antes de inserir as novas.
                    // - Sync fresh: nada a apagar (banco vazio).
                    suspend fun flush() {
                        db.withTransaction {
                            db.vodDao().upsertItems(itemBatch)
                            if (!freshDb) {
                                // This runs in the same transaction and before insertSources.
                                // Without it, each rerun would add a second copy of every source
                                // for rows that already exist.
                                db.vodDao().deleteSourcesFor(chidsInBatch)
                            }
                            db.vodDao().insertSources(sourceBatch)
                        }
                    }

                    body.byteStream().use { raw ->
                        val gz = maybeGunzip(raw)
                        // The wrapper sits after gunzip, so progress counts decompressed bytes,
                        // matching ESTIMATED_TOTAL_BYTES.
                        val bytesIn = if (onProgress != null) ProgressInputStream(gz, onProgress) else gz
                        BufferedReader(InputStreamReader(bytesIn, Charsets.UTF_8), 65_536).use { reader ->
                            while (true) {
                                val line = reader.readLine() ?: break
                                if (line.isEmpty()) continue
                                // Counts every non-empty line, including malformed, metadata and
                                // skipped ones, so it can exceed keptCount.
                                totalSeen++
                                val obj = try {
                                    gson.fromJson(line, JsonObject::class.java)
                                } catch (e: Exception) {
                                    // A line that is not valid JSON is skipped without failing the
                                    // sync.
                                    continue
                                } ?: continue

                                // Linha de metadados: "__version__" fica salvo sob a chave "book_id".
                                if (obj.has("__version__")) {
                                    db.vodDao().setMeta("book_id", obj.get("__version__").asString)
                                    continue
                                }
                                val raw = runCatching { gson.fromJson(obj, VodRawItem::class.java) }.getOrNull() ?: continue
                                val title = raw.name?.init ?: ""
                                if (title.isEmpty()) continue

                                val sourcesArr = raw.sources?.filterNotNull() ?: continue
                                // Items with no sources are dropped, so every stored item has at
                                // least one source.
                                if (sourcesArr.isEmpty()) continue

                                val rawCat = obj.get("category")?.takeUnless { it.isJsonNull }?.asString ?: "OUTROS"
                                val cat = normalizeCategory(rawCat)
                                // Example: NOVELAS with subgenre "Turca" gives "NOVELAS Turca".
                                // NOVELAS with an empty subgenre gives "NOVELAS". DORAMAS ignores
                                // the subgenre.
                                val sub = subgenreFor(rawCat, obj.get("subgenre")?.takeUnless { it.isJsonNull }?.asString ?: "")

                                // rowid is the item's own chid, so a rerun updates the same rows and
                                // their sources point at them.
                                val rowid = raw.chid
                                val m = raw.vod
                                itemBatch.add(
                                    VodItemEntity(
                                        chid = rowid,
                                        name = title,
                                        description = raw.description ?: "",
                                        category = cat,
                                        subgenre = sub,
                                        logoUrl = unwrapJsonArrayUrl(raw.logo?.image?.let { it.big ?: it.small }),
                                        syncVersion = syncVersion,
                                        tmdbId = m?.tmdbId, year = m?.year, rating = m?.rating, genre = m?.genre, cast = m?.cast,
                                        director = m?.director, releaseDate = m?.releaseDate, backdropUrl = m?.backdropUrl,
                                        trailerUrl = m?.trailerUrl, numberOfSeasons = m?.numberOfSeasons,
                                        numberOfEpisodes = m?.numberOfEpisodes, seriesStatus = m?.seriesStatus,
                                        titleLogoUrl = m?.titleLogoUrl, runtime = m?.runtime, contentRating = m?.contentRating,
                                        platformName = m?.platformName, platformLogoUrl = m?.platformLogoUrl,
                                    )
                                )

                                for (src in sourcesArr) {
                                    sourceBatch.add(
                                        VodSourceEntity(
                                            id = src.id,
                                            forCh = rowid,
                                            address = src.address ?: "",
                                            subTitle = src.subTitle,
                                            epName = src.epName,
                                            epOverview = src.epOverview,
                                            epStillUrl = src.epStillUrl,
                                            epAirDate = src.epAirDate,
                                        )
                                    )
                                }
                                chidsInBatch.add(rowid)
                                keptCount++

                                if (itemBatch.size >= BATCH_SIZE || sourceBatch.size >= MAX_SOURCE_BATCH) {
                                    // Flushes at 1000 items or 4000 sources. The source check runs
                                    // only after a whole item is added, so one batch can go past
                                    // 4000 by that item's sources.
                                    flush()
                                    // The batches are cleared only after flush() returns. If
                                    // flush() throws, the outer catch returns failure.
                                    itemBatch.clear()
                                    sourceBatch.clear()
                                    chidsInBatch.clear()
                                }

                                // Logs once every 5000 kept items.
                                if (keptCount % 5000 == 0) {
                                    Log.d(TAG, "kept=$keptCount / seen=$totalSeen")
                                }
                            }
                        }
                    }
                    resp.close()

                    // Flush final
                    if (itemBatch.isNotEmpty()) {
                        flush()
                    }
                    db.vodDao().deleteStaleItems(syncVersion)

                    // Runs only after every batch is written. It replaces any __version__ value
                    // stored under book_id during the stream, so the next run with this token is
                    // incremental.
                    db.vodDao().setMeta("book_id", token)
                    db.vodDao().setMeta("total_items", keptCount.toString())
                    db.vodDao().setMeta("last_sync", System.currentTimeMillis().toString())

                    Log.i(TAG, "VOD sync OK: kept=$keptCount / seen=$totalSeen")
                    Result.success(keptCount)
                } catch (e: Exception) {
                    Log.e(TAG, "Sync error", e)
                    Result.failure(e)
                }
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────────
    // CAMINHO RÁPIDO: o cliente só baixa um .vod.db pronto, descomprime
    // e troca no banco Room (via VodDatabase.installPrebuilt). Pula o
    // parse JSON + insert.
    //
    // Suporta 2 formatos de entrada:
    //  - binário SQLite direto
    //  - gzip(SQLite) (magic gzip → unzip na recv)
    // ─────────────────────────────────────────────────────────────────────

    /**
     * Variante de sync() que baixa um .vod.db pronto do servidor e o
     * instala no lugar do banco Room.
     */
    suspend fun syncFromPrebuiltDb(
        dbUrl: String,
        token: String,
    ): Result<Unit> {
        return syncMutex.withLock {
            withContext(Dispatchers.IO) {
                val target = appContext.getDatabasePath("vod_new.db")
                try {
                    val t0 = SystemClock.elapsedRealtime()
                    target.parentFile?.mkdirs()
                    // Removes a file left by an earlier attempt before writing the new download.
                    target.delete()

                    val request = Request.Builder()
                        .url("$dbUrl?t=$token")
                        .build()
                    val resp = client.newCall(request).execute()
                    if (!resp.isSuccessful) {
                        resp.close()
                        return@withContext Result.failure(IllegalStateException("HTTP ${resp.code}"))
                    }
                    val body = resp.body ?: run {
                        resp.close()
                        return@withContext Result.failure(IllegalStateException("corpo vazio"))
                    }
                    // Stream direto pra disco — auto-detecta gzip pelos
                    // magic bytes; SQLite cru também é aceito.
                    body.byteStream().use { raw ->
                        maybeGunzip(raw).use { gz ->
                            target.outputStream().buffered(65_536).use { out ->
                                gz.copyTo(out)
                            }
                        }
                    }
                    resp.close()

                    // Sanity-check do .vod.db baixado antes de trocar.
                    if (!isValidVodDb(target)) {
                        // The rejected file is deleted so it cannot be installed later.
                        target.delete()
                        return@withContext Result.failure(
                            IllegalStateException("db baixado inválido"),
                        )
                    }

                    // Troca no Room.
                    val installed = VodDatabase.installPrebuilt(appContext, target)
                    if (!installed) {
                        target.delete()
                        return@withContext Result.failure(
                            IllegalStateException("troca do banco falhou (schema não bate?)"),
                        )
                    }
                    val tookMs = SystemClock.elapsedRealtime() - t0
                    Log.i(TAG, "vod.db pronto instalado em ${tookMs}ms")
                    Result.success(Unit)
                } catch (e: Exception) {
                    // runCatching keeps a delete failure from replacing the original exception.
                    runCatching { target.delete() }
                    Log.e(TAG, "syncFromPrebuiltDb falhou", e)
                    Result.failure(e)
                }
            }
        }
    }

    // ────────────────────────────────────────────────────────────────────
    // Helpers internos
    // ────────────────────────────────────────────────────────────────────

    /**
     * Valida um .vod.db baixado antes de trocá-lo no banco Room.
     * Abre com SQLiteDatabase puro (somente leitura) e exige itens em
     * vod_items e uma linha em room_master_table.
     */
    private fun isValidVodDb(file: File): Boolean {
        return try {
            // Opened read-only. The file must have at least one row in vod_items and one in
            // room_master_table. Any exception, such as a missing table or a file that is not
            // SQLite, yields false.
            SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { sqlite ->
                val hasItems = sqlite.rawQuery("SELECT count(*) FROM vod_items", null).use { c ->
                    c.moveToFirst() && c.getInt(0) > 0
                }
                val hasRoomMaster = sqlite.rawQuery("SELECT identity_hash FROM room_master_table LIMIT 1", null).use { c ->
                    c.moveToFirst()
                }
                hasItems && hasRoomMaster
            }
        } catch (e: Exception) {
            false
        }
    }

    /** Wrap InputStream em GzipInputStream se os 2 primeiros bytes forem gzip. */
    private fun maybeGunzip(stream: InputStream): InputStream {
        val pb = PushbackInputStream(stream, 2)
        // Both bytes are peeked and pushed back in reverse order, so the returned stream starts at
        // the first byte. The -1 checks handle bodies of zero or one byte, which are passed
        // through as plain streams.
        val b1 = pb.read()
        val b2 = pb.read()
        if (b2 != -1) pb.unread(b2)
        if (b1 != -1) pb.unread(b1)
        // 0x1f 0x8b is the gzip magic number. Anything else, such as raw SQLite or NDJSON, is
        // returned unchanged.
        return if (b1 == 0x1f && b2 == 0x8b) GZIPInputStream(pb) else pb
    }

    /**
     * Aglutina DORAMAS/NOVELAS em SÉRIES.
     */
    private fun normalizeCategory(rawCategory: String): String = when (rawCategory) {
        "SERIES", "DORAMAS", "NOVELAS" -> "SÉRIES"
        else -> rawCategory
    }

    /** Preserva subgênero pra demarcar a "aba".
     *  Doramas e Novelas continuam como aba própria (subgenre = "DORAMAS" /
     *  "NOVELAS") apesar de a categoria ser aglutinada em SÉRIES. */
    private fun subgenreFor(rawCategory: String, rawSubgenre: String): String = when (rawCategory) {
        "NOVELAS" -> if (rawSubgenre.isNotEmpty() && rawSubgenre != "NOVELAS") "NOVELAS $rawSubgenre" else "NOVELAS"
        "DORAMAS" -> "DORAMAS"
        else -> rawSubgenre
    }

    /**
     * Corrige uma URL que veio como fragmento de array JSON serializado
     * como string. Alguns campos (poster/logo) chegam com a URL real
     * envolta em colchetes + aspas — ex.:
     *   old : ["https://...jpg"]
     *   new : https://...jpg
     * Outros chegam plain → devolve sem alteração.
     */
    private fun unwrapJsonArrayUrl(s: String?): String? {
        val trimmed = s?.trim() ?: return null
        // An empty or whitespace-only input comes back as an empty string, not null.
        if (trimmed.isEmpty()) return trimmed
        if (!trimmed.startsWith("[")) return trimmed

        val match = JSON_STRING_REGEX.find(trimmed)
        return match?.groupValues?.get(1)?.takeIf { it.isNotBlank() }
    }

    /**
     * Wrapper passivo de InputStream que conta os bytes lidos e relata o %
     * **estimado** pelo `onProgress`. Não bloqueia, não copia buffer.
     */
    private class ProgressInputStream(
        inner: InputStream,
        private val onProgress: (Int) -> Unit,
    ) : FilterInputStream(inner) {
        private var totalRead = 0L
        /**
         * Starts at -1 so the first read reports, even at 0%.
         */
        private var lastPct = -1

        override fun read(): Int {
            val b = super.read()
            if (b >= 0) {
                totalRead++
                report()
            }
            return b
        }

        override fun read(b: ByteArray, off: Int, len: Int): Int {
            val n = super.read(b, off, len)
            // End of stream (-1) and zero-length reads are not counted.
            if (n > 0) {
                totalRead += n
                report()
            }
            return n
        }

        private fun report() {
            // Example: 200 MiB read gives 200 * 100 / 400 = 50. The result is capped at 99, so the
            // estimate never reports completion even when the stream is larger than 400 MiB.
            val pct = (totalRead * 100 / ESTIMATED_TOTAL_BYTES).toInt().coerceIn(0, 99)
            if (pct != lastPct) {
                lastPct = pct
                onProgress(pct)
            }
        }
    }
}
