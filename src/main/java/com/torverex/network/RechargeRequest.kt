package com.torverex.network

import com.google.gson.annotations.SerializedName

/**
 * deviceId, code and sig are required; app defaults to "torverex" and all other fields to null.
 */
data class RechargeRequest(
    @SerializedName("device_id") val deviceId: String,
    val code: String,
    val sig: String,
    val app: String = "torverex",
    val username: String? = null,
    val mac: String? = null,
    val wv: String? = null,
    val model: String? = null,
    val brand: String? = null,
    val os: String? = null,
    val appVer: String? = null,
)
