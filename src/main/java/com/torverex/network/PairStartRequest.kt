package com.torverex.network

/**
 * Only username and password are required; app defaults to "torverex" and model to null.
 */
data class PairStartRequest(
    val username: String,
    val password: String,
    val model: String? = null,
    val app: String = "torverex",
)
