package com.torverex.network

/**
 * Only the token is required; app defaults to "torverex", as in PairStartRequest.
 */
data class PairStatusRequest(
    val token: String?,
    val app: String = "torverex",
)
