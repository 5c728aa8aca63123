/*
 * Holds one device record decoded by Gson; JSON keys bound_at and last_seen map to camelCase
 * fields.
 */
package com.torverex.network

import com.google.gson.annotations.SerializedName

data class DeviceEntry(
    val did: String? = null,
    val name: String? = null,
    val ip: String? = null,
    @field:SerializedName("bound_at") val boundAt: String? = null,
    @field:SerializedName("last_seen") val lastSeen: String? = null,
)
