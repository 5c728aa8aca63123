package com.torverex.network

import C2.h_2
import D2.c_2

/**
 * authDomain, apiDomain, productDomain and mkBroker have no default and must be supplied. Every
 * other field defaults to null. Version code and update-mandatory flag arrive as strings, not
 * numbers or booleans.
 */
data class GatewayConfig(
    @c_2("auth_domain") val authDomain: String,
    @c_2("api_domain") val apiDomain: String,
    @c_2("product_domain") val productDomain: String,
    @c_2("mk_broker") val mkBroker: String,
    @c_2("tmdb_api_key") val tmdbApiKey: String? = null,
    @c_2("tsdb_api_key") val tsdbApiKey: String? = null,
    @c_2("latest_version_code") val latestVersionCode: String? = null,
    @c_2("latest_version_name") val latestVersionName: String? = null,
    @c_2("apk_url") val apkUrl: String? = null,
    @c_2("apk_sha256") val apkSha256: String? = null,
    @c_2("update_changelog") val updateChangelog: String? = null,
    @c_2("update_mandatory") val updateMandatory: String? = null,
    @c_2("vod_db_url") val vodDbUrl: String? = null,
    @c_2("vod_cache_version") val vodCacheVersion: String? = null,
    @c_2("epg_url") val epgUrl: String? = null,
    @c_2("program_art") val programArt: h_2? = null,
    @c_2("sports_poster_top") val sportsPosterTop: String? = null,
    @c_2("sports_poster_bottom") val sportsPosterBottom: String? = null,
) {
    /**
     * authDomain is inserted as is, so it must be a bare host: a scheme or trailing slash would
     * produce a malformed URL.
     */
    fun authUrl(): String = "https://$authDomain/api/v2/auth"

    fun registerUrl(): String = "https://$authDomain/api/v2/register"
}
