/*
 * Holds three nullable keys read through Gson from the snake_case JSON fields user_id, peer_id and
 * session_key.
 */
package com.torverex.network

import com.google.gson.annotations.SerializedName

data class AuthKeys(
    @field:SerializedName("user_id") val userId: String?,
    @field:SerializedName("peer_id") val peerId: String?,
    @field:SerializedName("session_key") val sessionKey: String?
)
