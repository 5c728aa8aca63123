/*
 * Reply to a claim. ok defaults to false, and the username, password, tv_model-mapped model and
 * error are all optional.
 */
package com.torverex.network

import com.google.gson.annotations.SerializedName

data class PairClaimResponse(
    val ok: Boolean = false,
    val username: String? = null,
    val password: String? = null,
    @SerializedName("tv_model") val tvModel: String? = null,
    val error: String? = null,
)
