/*
 * Pairing-start reply; Gson reads JSON key expires_in into expiresIn, and every field has a
 * default.
 */
package com.torverex.network

import com.google.gson.annotations.SerializedName

data class PairStartResponse(
    val ok: Boolean = false,
    val token: String? = null,
    val code: String? = null,
    @SerializedName("expires_in") val expiresIn: Int? = null,
    val error: String? = null,
)
