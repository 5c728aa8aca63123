/*
 * Request body for a presence beat; Gson writes appVersion and cfgSig as app_version and cfg_sig,
 * and the four nullable fields default to null.
 */
package com.torverex.network

import com.google.gson.annotations.SerializedName

data class PresenceBeatRequest(
    val username: String,
    val did: String,
    val sig: String,
    val screen: String,
    val watching: String? = null,
    @SerializedName("app_version") val appVersion: String? = null,
    @SerializedName("cfg_sig") val cfgSig: String? = null,
    val offline: Boolean? = null,
)
