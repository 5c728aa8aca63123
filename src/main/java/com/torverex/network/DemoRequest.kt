/*
 * Request body keyed by a device id and a signature.
 */
package com.torverex.network

import com.google.gson.annotations.SerializedName

/**
 * Only deviceId is renamed in JSON, and app defaults to torverex.
 */
data class DemoRequest(
    @field:SerializedName("device_id") val deviceId: String,
    val sig: String,
    val app: String = "torverex",
    val mac: String? = null,
    val wv: String? = null,
    val model: String? = null,
    val brand: String? = null,
    val os: String? = null,
    val appVer: String? = null,
)
