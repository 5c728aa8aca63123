package com.torverex.network

import D2.c_2

/**
 * All three keys are nullable, so check each before use.
 */
data class AuthKeys(
    @field:c_2("user_id") val userId: String?,
    @field:c_2("peer_id") val peerId: String?,
    @field:c_2("session_key") val sessionKey: String?
)
