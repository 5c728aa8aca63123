package com.torverex.network

import D2.c_2

/**
 * username, did, sig and screen are required; every other field defaults to null.
 */
data class PresenceBeatRequest(
    val username: String,
    val did: String,
    val sig: String,
    val screen: String,
    val watching: String? = null,
    @c_2("app_version") val appVersion: String? = null,
    @c_2("cfg_sig") val cfgSig: String? = null,
    val offline: Boolean? = null,
)
