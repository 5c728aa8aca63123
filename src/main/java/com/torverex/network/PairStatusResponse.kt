package com.torverex.network

import D2.c_2

/**
 * Every field has a default: ok starts false and the other fields start null.
 */
data class PairStatusResponse(
    val ok: Boolean = false,
    val state: String? = null,
    @c_2("tv_model") val tvModel: String? = null,
    val error: String? = null,
)
