/*
 * Every field has a default, so a reply without an ok key reads as false.
 */
package com.torverex.sync

data class UserDataResponse(
    val ok: Boolean = false,
    val kinds: Map<String, UserDataKind>? = null,
    val saved: List<String>? = null,
    val error: String? = null
)
