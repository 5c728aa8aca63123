/*
 * Bundles username, did and sig for a device unbind request.
 */
package com.torverex.network

data class DeviceUnbindRequest(
    val username: String,
    val did: String,
    val sig: String,
)
