package com.torverex.sync

import D2.c_2

/**
 * data is untyped and may be null; updatedAt defaults to 0.
 */
data class UserDataKind(
    val data: Any? = null,
    @c_2("updated_at") val updatedAt: Long = 0
)
