/*
 * Carries an account reply deserialized by Gson, with the end_time key mapped to endTime.
 */
package com.torverex.network

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so keys missing from the reply stay false or null.
 */
data class AppAccountResponse(
    val ok: Boolean = false,
    val demo: Boolean = false,
    val reused: Boolean = false,
    val created: Boolean = false,
    val extended: Boolean = false,
    val username: String? = null,
    val password: String? = null,
    @field:SerializedName("end_time") val endTime: String? = null,
    val days: Int? = null,
    val trial: Boolean? = null,
    val error: String? = null,
    val note: String? = null
)
