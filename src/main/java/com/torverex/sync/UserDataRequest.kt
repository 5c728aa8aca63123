package com.torverex.sync

import D2.c_2

/**
 * username, sig and app must be given; deviceId and kinds default to null.
 */
data class UserDataRequest(
    val username: String,
    val sig: String,
    val app: String,
    @c_2("device_id") val deviceId: String? = null,
    val kinds: Map<String, Any>? = null
)
