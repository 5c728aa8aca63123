/*
 * Models a device-binding reply with status flags, limit, removal count, device list and error.
 */
package com.torverex.network

import com.google.gson.annotations.SerializedName

data class DeviceResponse(
    val ok: Boolean = false,
    val bound: Boolean = false,
    @field:SerializedName("limit_reached") val limitReached: Boolean = false,
    val blocked: Boolean = false,
    val limit: Int = 2,
    val removed: Int = 0,
    val devices: List<DeviceEntry> = emptyList(),
    val error: String? = null,
)
