/*
 * Wraps a single did string, which forms the entire request.
 */
package com.torverex.network

data class RegisterRequest(
    val did: String,
)
