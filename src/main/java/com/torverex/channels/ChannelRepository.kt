package com.torverex.channels

import android.util.Log
import app.device.HttpClientProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

/**
 * Downloads the live catalog: the channel list from the login's `ch_url` and the EPG from the
 * `epg_url` of the gateway config or the login, both as JSON arrays, with the session token as
 * the `t` query parameter (as the VOD download sends it).
 */
class ChannelRepository {
    private val gson = Gson()

    /**
     * Fails when the channel list cannot be read. The EPG is optional: without its URL, or when
     * it fails, the channels have no programmes.
     */
    suspend fun loadCatalog(baseUrl: String, authToken: String, epgUrl: String?): Result<ChannelCatalog> =
        withContext(Dispatchers.IO) {
            runCatching {
                val channels: List<Channel> = get(baseUrl, authToken, CHANNELS_TYPE)
                val groups: List<EpgGroup> = if (epgUrl.isNullOrBlank()) {
                    emptyList()
                } else {
                    runCatching { get<List<EpgGroup>>(epgUrl, authToken, EPG_TYPE) }
                        .onFailure { Log.w(TAG, "falha ao baixar o EPG", it) }
                        .getOrDefault(emptyList())
                }
                // EpgGroup.id is the chid; programmes are kept in start order.
                val epg = groups.associate { group -> group.id to group.epg.orEmpty().sortedBy { it.time ?: Long.MAX_VALUE } }
                ChannelCatalog(channels, epg)
            }
        }

    private fun <T> get(url: String, token: String, type: Type): T {
        val request = Request.Builder()
            .url(url.toHttpUrl().newBuilder().addQueryParameter("t", token).build())
            .build()
        HttpClientProvider.client.newCall(request).execute().use { resp ->
            if (!resp.isSuccessful) throw IOException("HTTP ${resp.code}")
            val body = resp.body ?: throw IOException("corpo vazio")
            return gson.fromJson<T>(body.charStream(), type) ?: throw IOException("corpo vazio")
        }
    }

    private companion object {
        const val TAG = "ChannelRepository"
        val CHANNELS_TYPE: Type = object : TypeToken<List<Channel>>() {}.type
        val EPG_TYPE: Type = object : TypeToken<List<EpgGroup>>() {}.type
    }
}
