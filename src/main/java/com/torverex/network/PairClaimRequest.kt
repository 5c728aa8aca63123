/*
 * Request carrying an optional token or code, with app defaulting to "torverex".
 */
package com.torverex.network

data class PairClaimRequest(
    val token: String? = null,
    val code: String? = null,
    val app: String = "torverex",
)
