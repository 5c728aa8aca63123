/*
 * Wraps an authentication reply whose nested parts may be null; isSuccess is true only when code
 * is zero.
 */
package com.torverex.network

data class AuthResponse(
    val code: Int,
    val result: String?,
    val keys: AuthKeys?,
    val user: AuthUser?,
    val service: AuthService?
) {
    val isSuccess: Boolean get() = code == 0
}
