package com.torverex.network

import D2.c_2

/**
 * Every field has a default, so this builds with no arguments, with ok false.
 */
data class PairStartResponse(
    val ok: Boolean = false,
    val token: String? = null,
    val code: String? = null,
    @c_2("expires_in") val expiresIn: Int? = null,
    val error: String? = null,
)
