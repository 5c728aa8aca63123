/*
 * Request body: username, sig and app are required, while device_id and the kinds map default to
 * null.
 */
package com.torverex.sync

import com.google.gson.annotations.SerializedName

data class UserDataRequest(
    val username: String,
    val sig: String,
    val app: String,
    @SerializedName("device_id") val deviceId: String? = null,
    val kinds: Map<String, Any>? = null
)
