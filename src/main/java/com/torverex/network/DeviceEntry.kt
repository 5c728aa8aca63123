package com.torverex.network

import D2.c_2

/**
 * Every field is nullable and defaults to null, so readers must handle any of them being absent.
 */
data class DeviceEntry(
    val did: String? = null,
    val name: String? = null,
    val ip: String? = null,
    @field:c_2("bound_at") val boundAt: String? = null,
    @field:c_2("last_seen") val lastSeen: String? = null,
)
