/*
 * Holds a service description that Gson reads from JSON: a token, several endpoint strings (auth,
 * channel, EPG and VoD), a name, a numeric type, and three feature flags for live, playback and
 * VoD.
 */
package com.torverex.network

import com.google.gson.annotations.SerializedName

data class AuthService(
    val token: String?,
    @field:SerializedName("mk_broker")   val mkBroker: String?,
    @field:SerializedName("domain_suffix") val domainSuffix: String?,
    @field:SerializedName("auth_url")    val authUrl: String?,
    @field:SerializedName("auth_url_sdk") val authUrlSdk: String?,
    @field:SerializedName("ch_url")      val chUrl: String?,
    @field:SerializedName("epg_url")     val epgUrl: String?,
    @field:SerializedName("vod_url")     val vodUrl: String?,
    @field:SerializedName("vod_db_url")  val vodDbUrl: String? = null,
    val name: String?,
    val type: Int?,
    @field:SerializedName("enabledLive") val enabledLive: Boolean?,
    @field:SerializedName("enabledPlayback") val enabledPlayback: Boolean?,
    @field:SerializedName("enabledVoD") val enabledVod: Boolean?
)
