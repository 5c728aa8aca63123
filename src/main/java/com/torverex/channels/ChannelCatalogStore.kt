package com.torverex.channels

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import java.io.File
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Caches a channel catalog as gzip-compressed JSON in the cache directory. Metadata (source URL,
 * save time and schema version) is kept as a few small keys in SharedPreferences.
 */
class ChannelCatalogStore(context: Context) {

    private val appContext = context.applicationContext
    private val file = File(appContext.cacheDir, FILE_NAME)
    private val meta = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    private val gson = Gson()

    /** Returns the cached catalog for [chUrl] if it exists, matches the current schema, and is fresh. */
    suspend fun read(chUrl: String): ChannelCatalog? = withContext(Dispatchers.IO) {
        // A cache saved for a different source URL counts as a miss.
        if (meta.getString(KEY_URL, null) != chUrl) return@withContext null
        // A missing schema key reads as 1, so such a cache never matches.
        if (meta.getInt(KEY_SCHEMA, 1) != SCHEMA_VERSION) return@withContext null
        // A missing save time reads as 0, so that cache always counts as stale.
        val savedAt = meta.getLong(KEY_AT, 0L)
        // For example, a cache saved 1,000,000 ms ago is under 1,800,000 and still fresh.
        if (System.currentTimeMillis() - savedAt > MAX_AGE_MS) return@withContext null
        if (!file.exists()) return@withContext null
        runCatching {
            // Corrupt gzip or JSON is logged and returns null, as does an empty channel list.
            // The file is closed also when the gzip header cannot be read.
            file.inputStream().buffered(IO_BUFFER).use { input ->
                GZIPInputStream(input, IO_BUFFER).reader(Charsets.UTF_8).buffered(IO_BUFFER).use { reader ->
                    gson.fromJson(reader, ChannelCatalog::class.java)
                }
            }
        }.onFailure { Log.w("ChannelCatalogStore", "falha ao ler cache do catálogo", it) }
            .getOrNull()?.takeIf { it.channels.isNotEmpty() }
    }

    /** Writes [catalog] for [chUrl]. Failures are silently ignored. */
    suspend fun write(chUrl: String, catalog: ChannelCatalog) {
        withContext(Dispatchers.IO) {
            runCatching {
                // Metadata is written only if serialization succeeds, so a failed write leaves the
                // metadata unchanged.
                GZIPOutputStream(file.outputStream().buffered(IO_BUFFER), IO_BUFFER).writer(Charsets.UTF_8).buffered(IO_BUFFER).use { writer ->
                    gson.toJson(catalog, writer)
                }
                meta.edit()
                    .putString(KEY_URL, chUrl)
                    .putLong(KEY_AT, System.currentTimeMillis())
                    .putInt(KEY_SCHEMA, SCHEMA_VERSION)
                    .apply()
            }
            // Makes the block return Unit rather than the discarded Result.
            Unit
        }
    }

    fun clear() {
        runCatching { file.delete() }
        meta.edit().clear().apply()
    }

    companion object {
        private const val PREFS = "channel_catalog_cache"
        private const val FILE_NAME = "channel_catalog.json"
        private const val KEY_URL = "ch_url"
        private const val KEY_AT = "saved_at"
        private const val KEY_SCHEMA = "schema"

        /** Caches saved under a different schema version are discarded. */
        private const val SCHEMA_VERSION = 7

        /** 30 minutes. */
        private const val MAX_AGE_MS = 30 * 60 * 1000L
        private const val IO_BUFFER = 64 * 1024
    }
}
