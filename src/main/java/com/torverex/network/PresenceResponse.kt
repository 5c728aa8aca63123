/*
 * Presence reply whose three flags default to false and whose error defaults to null.
 */
package com.torverex.network

data class PresenceResponse(
    val ok: Boolean = false,
    val bound: Boolean = false,
    val blocked: Boolean = false,
    val error: String? = null,
)
