/*
 * Pairs device did with username, signed by sig.
 */
package com.torverex.network

data class DeviceBindRequest(
    val username: String,
    val did: String,
    val sig: String,
    val name: String? = null,
    val uid: String? = null,
)
