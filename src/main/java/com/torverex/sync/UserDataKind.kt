/*
 * Pairs an untyped data payload with its updated_at value, which defaults to zero.
 */
package com.torverex.sync

import com.google.gson.annotations.SerializedName

data class UserDataKind(
    val data: Any? = null,
    @SerializedName("updated_at") val updatedAt: Long = 0
)
