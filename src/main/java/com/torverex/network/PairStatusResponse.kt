/*
 * Pairing-status reply; Gson reads JSON key tv_model into tvModel, and every field has a default.
 */
package com.torverex.network

import com.google.gson.annotations.SerializedName

data class PairStatusResponse(
    val ok: Boolean = false,
    val state: String? = null,
    @SerializedName("tv_model") val tvModel: String? = null,
    val error: String? = null,
)
