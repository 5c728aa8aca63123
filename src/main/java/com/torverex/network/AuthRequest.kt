/*
 * Bundles credentials for an authentication call; only password is required to be non-null.
 */
package com.torverex.network

data class AuthRequest(
    val username: String?,
    val password: String,
    val did: String? = null,
    val versionCode: Int? = null,
    val from: String? = null
)
