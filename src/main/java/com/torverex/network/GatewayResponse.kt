/*
 * Gateway reply holding a success flag, an optional config, and optional enc and sig strings.
 */
package com.torverex.network

data class GatewayResponse(
    val ok: Boolean,
    val config: GatewayConfig?,
    val enc: String? = null,
    val sig: String? = null,
)
