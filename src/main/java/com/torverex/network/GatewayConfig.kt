/*
 * Describes the gateway configuration that Gson reads from JSON, mapping snake_case keys to
 * properties through SerializedName. The domain and broker fields are required, while the update,
 * media and artwork fields are optional and default to null. authDomain also supplies the host for
 * the auth and register endpoints.
 */
package com.torverex.network

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * Version code and the mandatory flag stay strings, so callers must parse them. programArt keeps
 * raw JSON.
 */
data class GatewayConfig(
    @SerializedName("auth_domain") val authDomain: String,
    @SerializedName("api_domain") val apiDomain: String,
    @SerializedName("product_domain") val productDomain: String,
    @SerializedName("mk_broker") val mkBroker: String,
    @SerializedName("tmdb_api_key") val tmdbApiKey: String? = null,
    @SerializedName("tsdb_api_key") val tsdbApiKey: String? = null,
    @SerializedName("latest_version_code") val latestVersionCode: String? = null,
    @SerializedName("latest_version_name") val latestVersionName: String? = null,
    @SerializedName("apk_url") val apkUrl: String? = null,
    @SerializedName("apk_sha256") val apkSha256: String? = null,
    @SerializedName("update_changelog") val updateChangelog: String? = null,
    @SerializedName("update_mandatory") val updateMandatory: String? = null,
    @SerializedName("vod_db_url") val vodDbUrl: String? = null,
    @SerializedName("vod_cache_version") val vodCacheVersion: String? = null,
    @SerializedName("epg_url") val epgUrl: String? = null,
    @SerializedName("program_art") val programArt: JsonElement? = null,
    @SerializedName("sports_poster_top") val sportsPosterTop: String? = null,
    @SerializedName("sports_poster_bottom") val sportsPosterBottom: String? = null,
) {
    /**
     * authDomain sits between the https scheme and a fixed path, so it must be a bare host with no
     * scheme or trailing slash.
     */
    fun authUrl(): String = "https://$authDomain/api/v2/auth"

    fun registerUrl(): String = "https://$authDomain/api/v2/register"
}
