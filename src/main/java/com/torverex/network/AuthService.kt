package com.torverex.network

import json.JsonName

/**
 * Every property is nullable; only vodDbUrl has a default, so constructor callers must pass all
 * the others, even if just null.
 */
data class AuthService(
    val token: String?,
    @field:JsonName("mk_broker")   val mkBroker: String?,
    @field:JsonName("domain_suffix") val domainSuffix: String?,
    @field:JsonName("auth_url")    val authUrl: String?,
    @field:JsonName("auth_url_sdk") val authUrlSdk: String?,
    @field:JsonName("ch_url")      val chUrl: String?,
    @field:JsonName("epg_url")     val epgUrl: String?,
    @field:JsonName("vod_url")     val vodUrl: String?,
    @field:JsonName("vod_db_url")  val vodDbUrl: String? = null,
    val name: String?,
    val type: Int?,
    @field:JsonName("enabledLive") val enabledLive: Boolean?,
    @field:JsonName("enabledPlayback") val enabledPlayback: Boolean?,
    @field:JsonName("enabledVoD") val enabledVod: Boolean?
)
